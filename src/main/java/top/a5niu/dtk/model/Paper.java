/*
 * Holds one scanned paper as a greenDAO entity: its paper number, exam name, scan time and a
 * detail string, with plain getters and setters for each column.
 */
package top.a5niu.dtk.model;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Paper {
    /**
     * Leave id null when inserting so the database assigns the next key, which greenDAO then sets
     * on the object.
     */
    @Id(autoincrement = true)
    private Long id;
    private String paper_no;
    private String exam_name;
    private Date scanTime;
    private String detail;

    /**
     * Takes every column in declaration order; pass a null id for a paper not yet stored.
     */
    public Paper(Long id, String paper_no, String exam_name, Date scanTime, String detail) {
        this.id = id;
        this.paper_no = paper_no;
        this.exam_name = exam_name;
        this.scanTime = scanTime;
        this.detail = detail;
    }

    public Paper() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPaper_no() {
        return this.paper_no;
    }

    public void setPaper_no(String paper_no) {
        this.paper_no = paper_no;
    }

    public String getExam_name() {
        return this.exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public Date getScanTime() {
        return this.scanTime;
    }

    public void setScanTime(Date scanTime) {
        this.scanTime = scanTime;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
