/*
 * Maps Paper objects to the five-column PAPER table for greenDAO, with the same column-order
 * contract as the Dtk mapping: Properties ordinals, the CREATE TABLE script, 1-based bind indexes
 * and cursor offsets must all move together. Its one conversion is scanTime, a Date held in an
 * INTEGER column as epoch milliseconds.
 */
package top.a5niu.dtk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import top.a5niu.dtk.model.Paper;

/**
 * DAO for table "PAPER".
 */
public class PaperDao extends AbstractDao<Paper, Long> {

    public static final String TABLENAME = "PAPER";

    /**
     * Properties of entity Paper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Paper_no = new Property(1, String.class, "paper_no", false, "PAPER_NO");
        public final static Property Exam_name = new Property(2, String.class, "exam_name", false, "EXAM_NAME");
        /**
         * Declared as a Date here but created as INTEGER below; bindValues and readEntity convert
         * it through milliseconds.
         */
        public final static Property ScanTime = new Property(3, Date.class, "scanTime", false, "SCAN_TIME");
        public final static Property Detail = new Property(4, String.class, "detail", false, "DETAIL");
    }

    public PaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails on a database that already has PAPER.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAPER_NO\" TEXT," + // 1: paper_no
                "\"EXAM_NAME\" TEXT," + // 2: exam_name
                "\"SCAN_TIME\" INTEGER," + // 3: scanTime
                "\"DETAIL\" TEXT);"); // 4: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Paper entity) {
        // Cleared so that null fields stay unbound, and so are stored as NULL, rather than
        // carrying over a value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index is ordinal plus one: id at 1, paper_no 2, exam_name 3, scanTime 4, detail 5.
            stmt.bindLong(1, id);
        }
        String paper_no = entity.getPaper_no();
        if (paper_no != null) {
            stmt.bindString(2, paper_no);
        }
        String exam_name = entity.getExam_name();
        if (exam_name != null) {
            stmt.bindString(3, exam_name);
        }
        Date scanTime = entity.getScanTime();
        if (scanTime != null) {
            // Stored as milliseconds since the epoch: a Date 1500 ms after it is bound as 1500 and
            // read back as new Date(1500), keeping millisecond precision.
            stmt.bindLong(4, scanTime.getTime());
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Paper entity) {
        // Lets the platform-statement overload reuse the binding code above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Paper readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a NULL SCAN_TIME gives a null Date rather than a Date
        // built from the cursor's value for NULL.
        Paper entity = new Paper( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // paper_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exam_name
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // scanTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // detail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Paper entity, int offset) {
        // Refills an existing Paper in place, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaper_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExam_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScanTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Paper entity, long rowId) {
        // After insert, the SQLite row id becomes the entity's id, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Paper entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Paper entity) {
        // True once the entity has an id. This throws on a null entity, which getKey instead
        // answers with null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
