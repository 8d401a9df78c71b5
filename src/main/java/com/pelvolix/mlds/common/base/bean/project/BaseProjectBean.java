/*
 * Base for the LitePal-stored project configuration records; save() replaces, rather than adds to,
 * the rows of the subclass named in myClass.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/** 项目配置bean基类,存全部配置的数据库
 */
public class BaseProjectBean extends DataSupport{
    Class<?> myClass;
    @Override
    public synchronized boolean save() {
        // When myClass is null, no rows are deleted and save() becomes a plain insert.
        if (myClass!=null){
            DataSupport.deleteAll(myClass);
        }
        return super.save();
    }
}
