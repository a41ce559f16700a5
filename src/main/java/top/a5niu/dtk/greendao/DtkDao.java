/*
 * Maps Dtk objects to the five-column DTK table for greenDAO. One column order runs through every
 * method: the Properties ordinals 0 to 4, the CREATE TABLE script, the 1-based statement indexes
 * in bindValues and the cursor offsets in both readEntity forms. Adding or moving a column means
 * changing all of them together. The key is the nullable Long id in the "_id" column, which is
 * filled from the row id after insert.
 */
package top.a5niu.dtk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import top.a5niu.dtk.model.Dtk;

/**
 * DAO for table "DTK".
 */
public class DtkDao extends AbstractDao<Dtk, Long> {

    public static final String TABLENAME = "DTK";

    /**
     * Properties of entity Dtk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary key, and "_id" is its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperId = new Property(1, Long.class, "paperId", false, "PAPER_ID");
        public final static Property Num = new Property(2, String.class, "num", false, "NUM");
        public final static Property Score = new Property(3, Double.class, "score", false, "SCORE");
        public final static Property Detail = new Property(4, String.class, "detail", false, "DETAIL");
    }

    public DtkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table changes nothing;
        // with false, CREATE TABLE fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DTK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAPER_ID\" INTEGER," + // 1: paperId
                "\"NUM\" TEXT," + // 2: num
                "\"SCORE\" REAL," + // 3: score
                "\"DETAIL\" TEXT);"); // 4: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DTK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Dtk entity) {
        // Bindings are cleared first because a statement can be reused between entities. A null
        // field is then simply left unbound and stored as NULL, instead of inheriting the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Each statement index is the Properties ordinal plus one, from id at 1 to detail at 5. An
        // unbound id lets AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long paperId = entity.getPaperId();
        if (paperId != null) {
            stmt.bindLong(2, paperId);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(3, num);
        }
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(4, score);
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Dtk entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Dtk readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before it is read, so a NULL column becomes null instead of
        // whatever getLong, getDouble or getString would give for it. offset is where this
        // entity's columns start in the cursor row.
        Dtk entity = new Dtk( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // paperId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // num
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // detail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Dtk entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaperId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Dtk entity, long rowId) {
        // Writes the new row id into the entity, so the caller's object carries its key once it is
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Dtk entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Dtk entity) {
        // A null id means the entity is not yet stored; unlike getKey, this throws on a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
