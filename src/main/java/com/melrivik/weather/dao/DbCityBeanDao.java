package com.melrivik.weather.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the city table (DB_CITY_BEAN), in the form greenDAO's generator gives.
 */
public class DbCityBeanDao extends AbstractDao<DbCityBean, Long> {

    public static final String TABLENAME = "DB_CITY_BEAN";

    /** The columns, in table order. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name_cn = new Property(2, String.class, "nameCn", false, "NAME_CN");
        public final static Property Name_en = new Property(3, String.class, "nameEn", false, "NAME_EN");
        public final static Property Name_search_cn = new Property(4, String.class, "nameSearchCn", false, "NAME_SEARCH_CN");
        public final static Property Prov_cn = new Property(5, String.class, "provCn", false, "PROV_CN");
        public final static Property District_cn = new Property(6, String.class, "districtCn", false, "DISTRICT_CN");
        public final static Property District_search_cn = new Property(7, String.class, "districtSearchCn", false, "DISTRICT_SEARCH_CN");
        public final static Property Lat = new Property(8, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(9, String.class, "lng", false, "LNG");
    }

    public DbCityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DB_CITY_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"CODE\" TEXT,\"NAME_CN\" TEXT,\"NAME_EN\" TEXT,"
                + "\"NAME_SEARCH_CN\" TEXT,\"PROV_CN\" TEXT,\"DISTRICT_CN\" TEXT,\"DISTRICT_SEARCH_CN\" TEXT,"
                + "\"LAT\" TEXT,\"LNG\" TEXT);");
    }

    private static String[] values(DbCityBean e) {
        return new String[]{e.getCode(), e.getNameCn(), e.getNameEn(), e.getNameSearchCn(), e.getProvCn(),
                e.getDistrictCn(), e.getDistrictSearchCn(), e.getLat(), e.getLng()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCityBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        String[] v = values(entity);
        for (int i = 0; i < v.length; i++) {
            if (v[i] != null) stmt.bindString(i + 2, v[i]);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCityBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DbCityBean readEntity(Cursor cursor, int offset) {
        DbCityBean entity = new DbCityBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbCityBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setCode(cursor.getString(offset + 1));
        entity.setNameCn(cursor.getString(offset + 2));
        entity.setNameEn(cursor.getString(offset + 3));
        entity.setNameSearchCn(cursor.getString(offset + 4));
        entity.setProvCn(cursor.getString(offset + 5));
        entity.setDistrictCn(cursor.getString(offset + 6));
        entity.setDistrictSearchCn(cursor.getString(offset + 7));
        entity.setLat(cursor.getString(offset + 8));
        entity.setLng(cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbCityBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbCityBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DbCityBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
