/*
 * Binds a list of row maps to editable rows, reading the "th", "answer" and "score" keys. Typing
 * writes the answer straight into the caller's map. Leaving the field reports the row's position
 * through OnSubDataChangedListener.
 */
package top.a5niu.dtk.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import top.a5niu.dtk.R;

/**
 * 客观题列表: 题号、可修改的答案和得分(sub_score)
 */
public class SubAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's own list, not a copy, so edits land in the caller's maps.
     */
    private List<Map<String, Object>> list;
    private OnSubDataChangedListener listener;

    public SubAdapter(Context context, List<Map<String, Object>> list, OnSubDataChangedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call and convertView is ignored, so the watchers added
        // below are never stacked on a reused field.
        View view = inflater.inflate(R.layout.lv_item_sub, null);
        TextView th = (TextView) view.findViewById(R.id.sub_th);
        EditText answer = (EditText) view.findViewById(R.id.sub_answer);
        TextView score = (TextView) view.findViewById(R.id.sub_score);

        // Every row map needs non-null "th", "answer" and "score" values; a missing one makes
        // toString() throw.
        th.setText(list.get(position).get("th").toString());
        answer.setText(list.get(position).get("answer").toString());
        score.setText(list.get(position).get("score").toString());

        // Added after setText, so filling the field does not write back into the map.
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on each keystroke, so the map already holds the final text when focus
                // leaves the field.
                list.get(position).put("answer", s.toString());
            }
        });
        // 编辑结束(失去焦点)时重新计分
        answer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus does nothing, and a null listener drops the report.
                if (!hasFocus && listener != null) {
                    listener.answerChanged(position);
                }
            }
        });
        return view;
    }

    public interface OnSubDataChangedListener {
        void answerChanged(int position);
    }
}
