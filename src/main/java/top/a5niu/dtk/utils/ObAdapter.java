/*
 * Shows editable score rows for a list of maps with keys th, subTh and score, such as the ob rows
 * built by CardUtils.analysisScore. Typed scores are written back into those same maps, so a
 * caller holding the list sees edits at once. getView builds a new row for each position and tags
 * the score field with that position. It also remembers the last touched position, so that field
 * gets focus and a caret at its end again when the list redraws. When a score field loses focus,
 * the optional OnDataChangedListener is called so the caller can recompute totals.
 */
package top.a5niu.dtk.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import top.a5niu.dtk.R;

public class ObAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, Object>> list;
    private OnDataChangedListener listener;

    public ObAdapter(Context context, List<Map<String, Object>> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;

    }

    /**
     * With the two-argument constructor the listener stays null, and a focus loss then notifies
     * nobody.
     */
    public ObAdapter(Context context, List<Map<String, Object>> list, OnDataChangedListener listener) {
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

    /**
     * Holds only the row built most recently; each getView call replaces it.
     */
    private ViewHolder viewHolder;
    /**
     * Position of the score field last touched, or -1 before any touch; getView gives focus only
     * to that row.
     */
    private int touchItemPosition = -1;

    /**
     * Set to 1 on the first touch and never reset here, so no row takes focus in getView until the
     * user has touched a score field.
     */
    private int focusWitch = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        // A new view is inflated on every call and convertView is not used, so each row gets its
        // own field, watcher and listeners.
        View view = inflater.inflate(R.layout.lv_item_ob, null);
        viewHolder.th = (TextView) view.findViewById(R.id.ob_th);
        viewHolder.subTh = (TextView) view.findViewById(R.id.ob_subTh);
        viewHolder.score = (EditText) view.findViewById(R.id.ob_score);

        viewHolder.score.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusWitch = 1;
                // The position tag set in getView tells which row's field was touched.
                touchItemPosition = (Integer) v.getTag();

                if (v.getId() == R.id.ob_score) {
                    // When the field's text can scroll, the parent is asked not to intercept the
                    // gesture, so the text scrolls instead of the list; interception is allowed
                    // again on finger up, and returning false lets the EditText still handle the
                    // touch.
                    if(canVerticalScroll((EditText) v)){
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        viewHolder.score.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && listener != null) {
                    listener.scoreChanged();
                }
            }
        });
        viewHolder.textWatcher = new MyTextWatcher();
        viewHolder.score.addTextChangedListener(viewHolder.textWatcher);
        // The watcher is bound to this position before setText below, so that setText writes the
        // same score back into this row's map, which also turns an Integer score into its String
        // form.
        viewHolder.updateScore(position,focusWitch);

        viewHolder.th.setText(list.get(position).get("th").toString());
        viewHolder.subTh.setText(list.get(position).get("subTh").toString());
        viewHolder.score.setText(list.get(position).get("score").toString());

        viewHolder.subTh.setTag(position);
        viewHolder.score.setTag(position);

        // Only the touched row takes focus, with the caret at the end of its text, and every other
        // row clears focus, so a redraw keeps editing on the same field.
        if (touchItemPosition == position) {
            if (focusWitch != 0) {
                viewHolder.score.requestFocus();
                viewHolder.score.setSelection(viewHolder.score.getText().length());
            }
        } else {
            viewHolder.score.clearFocus();
        }
        return view;
    }

    /**
     * 编辑框获取数据时监听
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        private  int mFocus;
        public void updatePosition(int position,int focus){
            mPosition = position;
            mFocus = focus;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the edited text as a String score in the shared row map, so the caller's list
            // sees the change.
            Map<String, Object> m = list.get(mPosition);
            m.put("score",s.toString());
            list.set(mPosition,m);
            Log.i("position_score", "" + mPosition);
        }
    }

    /**
     * Works like MyTextWatcher but writes the text into the row's subTh.
     */
    class MyTextWatcher1 implements TextWatcher {
        private int mPosition;
        private  int mFocus;
        public void updatePosition(int position,int focus){
            mPosition = position;
            mFocus = focus;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Map<String, Object> m = list.get(mPosition);
            m.put("subTh",s.toString());
            list.set(mPosition,m);
            Log.i("position_subTh", "" + mPosition);
        }
    }

    class ViewHolder {
        TextView th;
        TextView subTh;
        EditText score;
        MyTextWatcher1 subThWatcher;
        MyTextWatcher textWatcher;
        public void updateScore(int position,int focus){
            textWatcher.updatePosition(position,focus);
        }
        public void updateSubTh(int position,int focus){
            subThWatcher.updatePosition(position,focus);
        }
    }

    public interface OnDataChangedListener{
        void scoreChanged();
    }
    /**
     * Returns true when the text is taller than its visible area: content 300 px tall in a 200 px
     * text area gives a difference of 100, and at scrollY 0 the check 0 < 99 passes; content that
     * fits, for example with a difference of -50, fails both checks at scrollY 0, and the list
     * keeps the gesture.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
