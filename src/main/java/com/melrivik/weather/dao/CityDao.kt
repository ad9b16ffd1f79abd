/*
 * Runs substring searches over the greenDAO city table, with each method matching one column: the
 * Chinese search name, the English name, the Chinese province or the Chinese district. Every
 * method gets the DAO from the application's session, builds a LIKE condition that wraps the
 * argument in % wildcards, and returns the whole result list, or null if any step throws.
 */
package com.melrivik.weather.dao

import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.weather.app.App
import org.greenrobot.greendao.query.QueryBuilder

object CityDao {

    /**
     * 根据城市名（中文）模糊搜索城市，查询出错时返回 null
     */
    fun searchByNameCn(name_search_cn: String): List<DbCityBean>? {
        try {
            // Casting the shared context to App throws if the context is another type; the catch
            // below takes that exception, and the method returns null.
            val dbCityBeanDao = (BaseApplication.context as App).daoSession.dbCityBeanDao
            // For the input "山" the condition is LIKE '%山%', which matches any row whose column
            // contains it anywhere; no matches gives an empty list, not null.
            return QueryBuilder.internalCreate(dbCityBeanDao)
                .where(DbCityBeanDao.Properties.Name_search_cn.like("%" + name_search_cn + "%")).build().list()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 根据城市名（英文）模糊搜索城市，查询出错时返回 null
     */
    fun searchByNameEn(name_search_en: String): List<DbCityBean>? {
        try {
            val dbCityBeanDao = (BaseApplication.context as App).daoSession.dbCityBeanDao
            // This matches against the Name_en column, not a separate search column as the
            // Chinese-name search does.
            return QueryBuilder.internalCreate(dbCityBeanDao).where(
                DbCityBeanDao.Properties.Name_en.like("%" + name_search_en + "%")
            ).build().list()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 根据省份名模糊搜索城市，查询出错时返回 null
     */
    fun searchByProvCn(name_search_cn: String): List<DbCityBean>? {
        try {
            val dbCityBeanDao = (BaseApplication.context as App).daoSession.dbCityBeanDao
            return QueryBuilder.internalCreate(dbCityBeanDao).where(
                DbCityBeanDao.Properties.Prov_cn.like("%" + name_search_cn + "%"))
                .build().list()
        } catch (e: Exception) {
        }
        return null

    }

    /**
     * 根据区县名模糊搜索城市，查询出错时返回 null
     */
    fun searchByDistrictCn(name_search_cn: String): List<DbCityBean>? {
        try {
            val dbCityBeanDao = (BaseApplication.context as App).daoSession.dbCityBeanDao
            return QueryBuilder.internalCreate(dbCityBeanDao).where(
                DbCityBeanDao.Properties.District_cn.like("%" + name_search_cn + "%")
            )
                .build().list()
        } catch (e: Exception) {
        }
        return null

    }
}
