/*
 * Wraps LitePal storage of DirBean rows, grouped by a dirType string and linked into a tree by
 * parent_id, which holds a parent's my_id. Rows are saved in bulk. updateDirBeanSubDirs then looks
 * up children for each row and writes the hasSubDir flag back, and the layouts read that flag to
 * decide whether a click opens a deeper level. The queries read one level of the tree at a time.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DirDao {

    public boolean saveDirBean(DirBean bean){
        return bean.save();
    }
    /**
     * 添加集合
     * @param beans
     */
    public void saveDirBeans(List<DirBean> beans){
        DataSupport.saveAll(beans);
    }
    /**
     * Runs one child query per bean, and each update is keyed by the bean's database id, so the
     * beans must already be saved.
     */
    public void updateDirBeanSubDirs(String dirTyep,List<DirBean> beans){
        for(DirBean bean:beans){
            bean.setHasSubDir(hasSubDir(dirTyep,bean.getMy_id()));
            ContentValues values = new ContentValues();
            values.put("hasSubDir",bean.isHasSubDir());
            DataSupport.update(DirBean.class,values,bean.getId());
        }
    }

    /**
     * 删除某个目录对象
     * @param bean
     * @return int 如果删除的记录是0，就表示删除失败；如果删除的记录是非0，就表示删除成功，而且也代表了删除的记录的条数
     */
    public int deleteDirBean(DirBean bean){
        return bean.delete();
    }
    /**
     * 删除指定目录
     * @param dirType
     */
    public int deleteDirBeans(String dirType){
        return DataSupport.deleteAll(DirBean.class, "dirType = ? ",dirType);
    }

    /**
     * 获取目录数据
     * @param dirTyep
     * @param parent_id
     */
    public List<DirBean> findDirBeans(String dirTyep,String parent_id){
        return DataSupport.where("dirType = ? and parent_id = ?",dirTyep,parent_id).find(DirBean.class);
    }
    /**
     * Reads only the first matching row, and returns an empty string when no row matches.
     */
    public String findALL_My_id(String dirTyep,String parent_id){
        String selectCoulumn="my_id";
        Cursor cursor=DataSupport.findBySQL("select "+selectCoulumn+" from "+"DirBean"+" where dirType = ? and parent_id = ?", dirTyep, parent_id);
        String coulumnValue="";
        if(cursor.moveToFirst()){
            coulumnValue=cursor.getString(cursor.getColumnIndex(selectCoulumn));
        }
        cursor.close();
        return coulumnValue;
    }

    /**
     * 查询是否有二级目录
     * @param dirTyep
     * @param parent_id
     */
    public boolean hasSubDir(String dirTyep,String parent_id){
        // Loads the full matching rows only to test whether at least one child exists.
        List<DirBean> beans = DataSupport.where("dirType = ? and parent_id = ?",dirTyep,parent_id).find(DirBean.class);
        return beans.size()>0;
    }

    /**
     * 查询目录某个值
     * @param dirTyep
     * @param selectCoulumn
     * @param propertyValue
     */
    public int findDirCounts(String dirTyep,String selectCoulumn,String propertyValue){
        // Reads count from the first row where the given column equals propertyValue, or returns 0
        // if nothing matches. selectCoulumn is placed directly into the SQL text, so it must be a
        // real column name.
        String valueColumn = "count";
        Cursor cursor=DataSupport.findBySQL("select "+valueColumn+" from "+"DirBean"+" where dirType = ? and "+selectCoulumn+" = ?", dirTyep, propertyValue);
        int coulumnValue=0;
        if(cursor.moveToFirst()){
            coulumnValue=cursor.getInt(cursor.getColumnIndex(valueColumn));
        }
        cursor.close();
        return coulumnValue;
    }
}
