/*
 * Plain holder for one DTK row, with nullable boxed fields that DtkDao fills through the
 * constructor or setters and reads through the getters.
 */
package top.a5niu.dtk.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One scanned answer card: its paper, candidate number, mark and the analysed detail.
 */
@Entity
public class Dtk {
    /**
     * Null until DtkDao inserts the object and writes the row id back through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Holds a Paper's id; the table declares no foreign key, so nothing checks that the paper
     * exists.
     */
    private Long paperId;
    private String num;
    /**
     * A null score is stored as NULL, not as 0.
     */
    private Double score;
    private String detail;

    public Dtk(Long id, Long paperId, String num, Double score, String detail) {
        this.id = id;
        this.paperId = paperId;
        this.num = num;
        this.score = score;
        this.detail = detail;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperId() {
        return this.paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Double getScore() {
        return this.score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
