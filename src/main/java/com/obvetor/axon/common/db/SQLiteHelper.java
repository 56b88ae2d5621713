/*
 * Maps annotated entity classes onto SQLite tables by reflection and reads and writes their rows.
 * onCreate builds one table per entity class, named after the class, from its fields marked Column
 * whose types are String, int/Integer or float/Float. Writes turn each object into ContentValues
 * through its getX getters; reads build new objects and fill each field from the column whose name
 * matches it, ignoring case, in setValues2Fields. Two static instances over the same file are
 * kept, one for reads and one for writes, and several methods use those singletons rather than
 * this, so the matching getInstance method must run first.
 */
package com.obvetor.axon.common.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.obvetor.axon.application.DbConfig;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.util.helper.android.util.LogHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <h1>SQLiteHelper</h1><br>
 * <div>SQLiteHelper</div>
 */
public class SQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Read-side singleton; query and queryCompany lock on it and open the database through it, and
     * upDate also opens its writable database from it.
     */
    private static SQLiteHelper       m_sqliteHelperquery               = null;
    /**
     * One file name is shared by both singletons, by deleteDatabase and by copyBigDataBase, which
     * copies an asset of this same name.
     */
    private static String             DB_NAME                           = "reedex.db";
    /**
     * Write-side singleton; upDate and upsert lock on it, and upsert and delete open the database
     * through it.
     */
    private static SQLiteHelper       m_sqliteHelperupsert              = null;

    /**
     * Java simple type names, matched ignoring case, that getTypeName maps to the SQL types
     * varchar, integer and float.
     */
    private static final String[]     typeOfVarchar                     = new String[] { "String" };
    private static final String[]     typeOfInteger                     = new String[] { "Integer", "int" };
    private static final String[]     typeOfFloat                       = new String[] { "Float", "float" };
    /**
     * Maps each primitive class to its wrapper so setValues2Fields can look up a String
     * constructor, which primitives do not have.
     */
    private static Map<Class, Class>  basicMap                          = new HashMap<Class, Class>();

    /**
     * Entity classes that onCreate turns into tables; each class's simple name becomes its table
     * name.
     */
    private final List<Class<?>>      m_clazz;

    /**
     * Used as the log tag and as the lock object for rawQuerry and rawQuerryCompany.
     */
    public final String               m_tag                             = this.getClass().getSimpleName();

    static
    {
        basicMap.put(int.class, Integer.class);
        basicMap.put(long.class, Long.class);
        basicMap.put(float.class, Float.class);
        basicMap.put(double.class, Double.class);
        basicMap.put(boolean.class, Boolean.class);
        basicMap.put(byte.class, Byte.class);
        basicMap.put(short.class, Short.class);
    }

    /**
     * Schema version is fixed at 1, so onCreate runs only when the file does not exist yet.
     */
    public SQLiteHelper(Context context, String dbname, List<Class<?>> clazz) 
    { 
        super(context, dbname, null, 1); 
        m_clazz = clazz;
    }

    /**
     * Lazily creates the read singleton; synchronized so two threads cannot each create one. The
     * first caller's Context is the one kept.
     */
    public static synchronized SQLiteHelper getInstanceQuerry(Context context)
    {
        if (m_sqliteHelperquery == null)
        {
            m_sqliteHelperquery = new SQLiteHelper(context, DB_NAME, DbConfig.DB_ENTITIES);
        }
        return m_sqliteHelperquery;
    }
    
    /**
     * Same pattern as getInstanceQuerry, but gives a second, separate helper over the same
     * database file.
     */
    public static synchronized SQLiteHelper getInstanceUpsert(Context context)
    {
        if (m_sqliteHelperupsert == null)
        {
            m_sqliteHelperupsert = new SQLiteHelper(context, DB_NAME, DbConfig.DB_ENTITIES);
        }
        return m_sqliteHelperupsert;
    }

    /**
     * Matches by simple name only, so an annotation called Column or Primarykey from any package
     * counts; it needs runtime retention to be seen here at all.
     */
    private boolean isAnnotationPresentsInField(Field field, String annotation)
    {
        boolean found = false;
        Annotation[] ants = field.getAnnotations();
        for (Annotation ant : ants)
        {
            if (annotation.equals(ant.annotationType().getSimpleName()))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Gives the SQL column type for a Java type name, for example "Integer" gives "integer" and
     * "String" gives "varchar"; any other type, such as long or double, gives null and onCreate
     * leaves that field out.
     */
    private String getTypeName(String className)
    {
        return classNameIsIn(className, typeOfVarchar) ? "varchar" : 
        		(classNameIsIn(className, typeOfInteger) ? "integer" : 
        			(classNameIsIn(className, typeOfFloat) ? "float" : null)
        		);
    }

    private boolean classNameIsIn(String className, String[] type)
    {
        boolean found = false;
        for (String s : type)
        {
            if (s.equalsIgnoreCase(className))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * For a class with a Column and Primarykey field id of type String and a Column field count of
     * type int, this builds "create table if not exists Foo(id varchar,count integer,constraint
     * pk_Foo primary key (id))".
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (Class<?> c : m_clazz)
        {
            String tblName = c.getSimpleName();
            Field[] fields = c.getDeclaredFields();
            // A class with no declared fields is skipped and gets no table.
            if (fields.length == 0)
                continue;
            List<String> pk = new ArrayList<String>();
            String createTblSql = "create table if not exists " + tblName + "(";
            for (Field f : fields)
            {
                String colName = f.getName();
                String colType = getTypeName(f.getType().getSimpleName());
                // A field whose type has no SQL mapping is skipped even if it is marked Column.
                if (colType == null)
                {
                    continue;
                }
                if (isAnnotationPresentsInField(f, "Column"))
                {
                    if (isAnnotationPresentsInField(f, "Primarykey"))
                    {
                        pk.add(colName);
                    }
                    // Each column ends with a comma; the constraint clause added after the loop
                    // follows that last comma.
                    createTblSql += colName + " " + colType + ",";
                }
            }
            // The statement is run only when at least one Column field is also a Primarykey, so a
            // class without a key gets no table.
            if (pk.size() > 0)
            {
                String keys = "";
                for (String k : pk)
                {
                    keys += k + ",";
                }
                // Cuts the trailing comma, so keys "a,b," becomes "a,b".
                keys = keys.substring(0, keys.length() - 1);
                createTblSql += "constraint pk_" + tblName + " primary key (" + keys + ")";
                createTblSql += ")";
                db.execSQL(createTblSql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        
    }

    /**
     * Returns every matching row, with no paging.
     */
    public <T> List<T> query(Class<T> clazz, String selection, String[] selectionArgs, String orderby)
    {
        return query(clazz, selection, selectionArgs, orderby, null, null);
    }
    
    public <T> List<CompanyBean> queryCompany(Context context,Class<T> clazz, String selection, String[] selectionArgs, String orderby)
    {
        return queryCompany(context,clazz, selection, selectionArgs, orderby, null, null);
    }

    /**
     * @param page       第几页(0起始)
     * @param pageSize  每页数据大小(null为全部输出)
     */
    @SuppressLint("DefaultLocale")
    public <T> List<T> query(Class<T> clazz, String selection, String[] selectionArgs, String orderby, Integer page, Integer pageSize)
    {
        // Locks on the read singleton, which must already exist or the lock itself fails.
        synchronized (m_sqliteHelperquery)
        {
            List<T> retList = new ArrayList<T>();
            SQLiteDatabase db = m_sqliteHelperquery.getReadableDatabase();
            Cursor cursor;
			// Paging needs both arguments; if either is null every matching row is returned.
			if (page != null && pageSize != null) {
                int offset = page * pageSize;
                int limit = pageSize;
                // The limit is given as "offset,limit", so page 2 with pageSize 20 gives "40,20":
                // skip 40 rows and return the next 20.
                cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderby, offset + "," + limit);
            } else {
                cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderby);
            }
            
            // cursor2VOList gives null if any row fails to map, in which case the result here is
            // an empty list.
            List<T> cursor2voList = cursor2VOList(cursor, clazz, db);
            if (cursor2voList != null && cursor2voList.size() > 0)
            {
                retList.addAll(cursor2voList);
            }
            cursor.close();
            return retList;
        }
    }
    
    /**
     * @param page       第几页(0起始)
     * @param pageSize  每页数据大小(null为全部输出)
     */
    @SuppressLint("DefaultLocale")
    public <T> List<CompanyBean> queryCompany(Context context,Class<T> clazz, String selection, String[] selectionArgs, String orderby, Integer page, Integer pageSize)
    {
        // clazz only supplies the table name; every row becomes a CompanyBean whatever clazz is.
        synchronized (m_sqliteHelperquery)
        {
            List<CompanyBean> retList = new ArrayList<CompanyBean>();
            SQLiteDatabase db = m_sqliteHelperquery.getReadableDatabase();
            Cursor cursor;
            if (page != null && pageSize != null) {
                int offset = page * pageSize;
                int limit = pageSize;
                cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderby, offset + "," + limit);
            } else {
                cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderby);
            }
            
            while(cursor.moveToNext())
            {
            	
            	// The column names are fixed here, so the queried table must supply each of them.
            	CompanyBean bean = new CompanyBean();
            	bean.setCompanyProfileId(cursor.getString(cursor.getColumnIndex("CompanyProfileId")));
            	bean.setIsNew(cursor.getInt(cursor.getColumnIndex("IsNew")));
            	bean.setIsVip(cursor.getInt(cursor.getColumnIndex("IsVip")));
            	bean.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
            	bean.setStandRef(cursor.getString(cursor.getColumnIndex("StandRef")));
            	bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
            	bean.setSortLetterscn(cursor.getString(cursor.getColumnIndex("sortLetterscn")));
            	bean.setSortLettersen(cursor.getString(cursor.getColumnIndex("sortLettersen")));
            	retList.add(bean);
            	
            }
            cursor.close();
            return retList;
        }
    }

    @SuppressLint(
    { "DefaultLocale", "NewApi" })
    public <T> long upDate(List<T> objs, Class<T> clazz, String selection, String[] selectionArgs)
    {
        // Locks on the write singleton but opens the database from the read singleton, so both
        // getInstance methods must have been called.
        synchronized (m_sqliteHelperupsert)
        {
            long result = 0;
            SQLiteDatabase db = m_sqliteHelperquery.getWritableDatabase();
            db.beginTransaction();
            // endTransaction runs even when an update throws, so the transaction never stays open.
            try
            {
                // Each object is applied with the same selection, so every object updates the same
                // matching rows and result holds only the row count of the last update; an empty
                // list returns 0.
                for (T obj : objs)
                {
                    ContentValues values = new ContentValues();
                    Field[] fields = clazz.getDeclaredFields();
                    Map<String, Object> pkmap = new HashMap<String, Object>();
                    for (Field f : fields)
                    {
                        try
                        {
                            if (isAnnotationPresentsInField(f, "Column"))
                            {
                                String getterName = f.getName();
                                // Builds the getter name from the field name, so field
                                // companyProfileId is read through getCompanyProfileId.
                                getterName = "get" + getterName.substring(0, 1).toUpperCase() + getterName.substring(1, getterName.length());
                                // getMethod finds only public getters; when one is missing,
                                // NoSuchMethodException is caught below and that field is left
                                // out.
                                Method getter = clazz.getMethod(getterName, new Class[] {});
                                if (getter != null)
                                {
                                    if (isAnnotationPresentsInField(f, "Primarykey"))
                                    {
                                        String pkName = f.getName();
                                        Object pkValue = getter.invoke(obj);
                                        pkmap.put(pkName, pkValue);
                                    }
                                    String type = getter.getReturnType().getSimpleName();
                                    if (type.equals("String"))
                                    {
                                        // A null or empty string is left unwritten, so the column
                                        // keeps its stored value.
                                        String value = (String) getter.invoke(obj);
                                        if (value != null && !value.equals(""))
                                        {
                                            values.put(f.getName(), value);
                                        }
                                    }
                                    else if (type.equals("int") || type.equals("Integer"))
                                    {
                                        // A null value becomes the text "null" here, and the
                                        // NumberFormatException from parseInt is not one of the
                                        // caught types, so it leaves the method and, through the
                                        // finally, the transaction rolls back.
                                        Integer value = Integer.parseInt("" + getter.invoke(obj));
                                        if (value!=null &&!value.equals(""))
                                        {
                                            values.put(f.getName(), value);
                                        }
                                    }
                                    else if (type.equals("float") || type.equals("Float"))
                                    {
                                        Float value = Float.parseFloat("" + getter.invoke(obj));
                                        if (value!=null &&!value.equals(""))
                                        {
                                            values.put(f.getName(), value);
                                        }
                                    }
                                }
                            }
                        }
                        catch (IllegalArgumentException e)
                        {
                            LogHelper.logE(m_tag, e.getMessage());
                        }
                        catch (IllegalAccessException e)
                        {
                            LogHelper.logE(m_tag, e.getMessage());
                        }
                        catch (InvocationTargetException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NoSuchMethodException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The update runs once per object, and each runs even if some of its fields
                    // were left out because of a caught exception.
                    result = db.update(clazz.getSimpleName(), values, selection, selectionArgs);
                }
                // Marked successful only after every object is written; otherwise endTransaction
                // rolls back all of them.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
            return result;
        }
    }

    @SuppressLint(
    { "DefaultLocale", "NewApi" })
    public <T> long upsert(List<T> objs, Class<T> clazz)
    {
        synchronized (m_sqliteHelperupsert)
        {
            long result = 0;
            SQLiteDatabase db = m_sqliteHelperupsert.getWritableDatabase();
            // Write-ahead logging exists only from API 11, so it is turned on only when the device
            // supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                db.enableWriteAheadLogging();
            }
            // One transaction covers the whole list, so all the replaces commit together at the
            // end.
            db.beginTransaction();
            for (T obj : objs)
            {
                ContentValues values = new ContentValues();
                Field[] fields = clazz.getDeclaredFields();
                Map<String, Object> pkmap = new HashMap<String, Object>();
                for (Field f : fields)
                {
                    try
                    {
                        if (isAnnotationPresentsInField(f, "Column"))
                        {
                            String getterName = f.getName();
                            getterName = "get" + getterName.substring(0, 1).toUpperCase() + getterName.substring(1, getterName.length());
                            Method getter = clazz.getMethod(getterName, new Class[] {});
                            if (getter != null)
                            {
                                if (isAnnotationPresentsInField(f, "Primarykey"))
                                {
                                    String pkName = f.getName();
                                    Object pkValue = getter.invoke(obj);
                                    pkmap.put(pkName, pkValue);
                                }
                                String type = getter.getReturnType().getSimpleName();
                                if (type.equals("String"))
                                {
                                    // Unlike upDate, every value is written: a null String is
                                    // stored as SQL NULL and an empty string is stored as is.
                                    String value = (String) getter.invoke(obj);
                                    values.put(f.getName(), value);
                                }
                                else if (type.equals("int") || type.equals("Integer"))
                                {
                                    Integer value = Integer.parseInt("" + getter.invoke(obj));
                                    values.put(f.getName(), value);
                                }
                                else if (type.equals("float") || type.equals("Float"))
                                {
                                    Float value = Float.parseFloat("" + getter.invoke(obj));
                                    values.put(f.getName(), value);
                                }
                            }
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        LogHelper.logE(m_tag, e.getMessage());
                    }
                    catch (IllegalAccessException e)
                    {
                        LogHelper.logE(m_tag, e.getMessage());
                    }
                    catch (InvocationTargetException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NoSuchMethodException e)
                    {
                        e.printStackTrace();
                    }
                }
                // result holds the row id from the last replace only, or -1 if that replace
                // failed; an empty list returns 0.
                result = db.replace(clazz.getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return result;
        }
    }

    /**
     * Runs any SQL and maps each row onto clazz; unlike query it uses this instance's database and
     * locks on m_tag.
     */
    public <T> List<T> rawQuerry(Class<T> clazz, String rawSql, String[] selectionArgs)
    {
        synchronized (m_tag)
        {
        	List<T> retList = new ArrayList<T>();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(rawSql, selectionArgs);
            cursor.getCount();

            List<T> cursor2voList = cursor2VOList(cursor, clazz, db);
            if (cursor2voList != null && cursor2voList.size() > 0)
            {
                retList.addAll(cursor2voList);
            }
            cursor.close();
            return retList;
        }
    }
    
    /**
     * Like queryCompany, but for raw SQL; the result set must contain every CompanyBean column
     * read below.
     */
    public <T> List<CompanyBean> rawQuerryCompany(Class<T> clazz, String rawSql, String[] selectionArgs)
    {
        synchronized (m_tag)
        {
        	List<CompanyBean> retList = new ArrayList<CompanyBean>();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(rawSql, selectionArgs);
            while(cursor.moveToNext())
            {
            	
            	CompanyBean bean = new CompanyBean();
            	bean.setCompanyProfileId(cursor.getString(cursor.getColumnIndex("CompanyProfileId")));
            	bean.setIsNew(cursor.getInt(cursor.getColumnIndex("IsNew")));
            	bean.setIsVip(cursor.getInt(cursor.getColumnIndex("IsVip")));
            	bean.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
            	bean.setStandRef(cursor.getString(cursor.getColumnIndex("StandRef")));
            	bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
            	bean.setSortLetterscn(cursor.getString(cursor.getColumnIndex("sortLetterscn")));
            	bean.setSortLettersen(cursor.getString(cursor.getColumnIndex("sortLettersen")));
            	retList.add(bean);
            	
            }

            cursor.close();
            return retList;
        }
    }

    /**
     * Returns the number of rows deleted; a null selection deletes every row in the table. No lock
     * is taken here.
     */
    @SuppressLint("DefaultLocale")
    public <T> int delete(Class<T> clazz, String selection, String... selectionArgs)
    {
    	SQLiteDatabase db = m_sqliteHelperupsert.getReadableDatabase();
        return db.delete(clazz.getSimpleName(), selection, selectionArgs);
    }
    
    /**
     * 删除数据库方法
     */
    public  boolean deleteDatabase(Context context) {
    	// Returns true only if Android deleted the file.
    	return context.deleteDatabase(DB_NAME);
    }

    //----------------------------------------------db2VOList------------------------------------------------
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List sql2VOList(SQLiteDatabase db, String sql, Class clazz)
    {
        Cursor c = db.rawQuery(sql, null);
        return cursor2VOList(c, clazz, db);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List sql2VOList(SQLiteDatabase db, String sql, String[] selectionArgs, Class clazz)
    {
        Cursor c = db.rawQuery(sql, selectionArgs);
        return cursor2VOList(c, clazz, db);
    }

    //----------------------------------------------db2VO------------------------------------------------
    @SuppressWarnings({ "rawtypes", "unused" })
    private static Object cursor2VO(Cursor c, Class clazz)
    {
        Object obj = null;
        if (c != null)
        {
            try
            {
                c.moveToNext();
                return setValues2Fields(c, clazz);
            }
            catch (Exception e)
            {
                System.out.println("ERROR @：cursor2VO");
            }
            finally
            {
                c.close();
            }
        }
        return obj;
    }

    //----------------------------------------------db2VOList------------------------------------------------
    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    private static <T> List<T> cursor2VOList(Cursor c, Class<T> clazz, SQLiteDatabase db)
    {
        List<T> list = null;
        if (c != null)
        {
            try
            {
                list = new LinkedList<T>();
                while (c.moveToNext())
                {
                    Object obj = setValues2Fields(c, clazz);
                    list.add((T)obj);
                }
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                System.out.println("ERROR @：cursor2VOList");
                list = null;
            }
            finally
            {		
                c.close();
            }
        }
        return list;
    }

    @SuppressWarnings({ "unchecked" })
    private static <T> Object setValues2Fields(Cursor c, Class<T> clazz) throws Exception
    {
        String[] columnNames = c.getColumnNames();
        T obj = clazz.newInstance();
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields)
        {
            Class<? extends Object> typeClass = field.getType();

            for (String columnName : columnNames)
            {
                // A primitive such as int becomes Integer here, so the isBasicType check and the
                // String constructor lookup both work.
                typeClass = getBasicClass(typeClass);
                boolean isBasicType = isBasicType(typeClass);

                // This check sits inside the column loop, so a nested object is built only if the
                // row has at least one column, and it is filled from that same row.
                if (!isBasicType)
                {
                    // nested object: fill it from the same cursor row
                    Object fieldObj = setValues2Fields(c, typeClass);
                    field.set(obj, fieldObj);
                    break;
                }
				else if (columnName.equalsIgnoreCase(field.getName()))
				{
					final int columnIndex = c.getColumnIndex(columnName);
					final String value = c.getString(columnIndex);

					// A SQL NULL leaves the field at its default, for example 0 for an int field.
					if (value == null)
					{
						break;
					}

					Constructor<? extends Object> cons = typeClass.getConstructor(new Class<?>[] { String.class });
					Object attribute = cons.newInstance(new Object[] { value == null ? "" : value });
					// Lets private fields be set; the nested-object branch above does not do this.
					field.setAccessible(true);
					field.set(obj, attribute);
					break;
				}
            }
        }
        return obj;
    }

    //----------------------------------------------Tools------------------------------------------------

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static boolean isBasicType(Class typeClass)
    {
        return typeClass.equals(Integer.class) || typeClass.equals(Long.class) || typeClass.equals(Float.class) || typeClass.equals(Double.class) || typeClass.equals(Boolean.class) || typeClass.equals(Byte.class) || typeClass.equals(Short.class) || typeClass.equals(String.class);
    }

    /**
     * Returns the wrapper for a primitive, for example Integer for int, and any other class
     * unchanged.
     */
    public static Class<? extends Object> getBasicClass(Class typeClass)
    {
        final Class basicClass = basicMap.get(typeClass);
        if (basicClass == null)
        {
            return (Class<? extends Object>)typeClass;
        }
        return (Class<? extends Object>)basicClass;
    }

    /**
     * Overwrites the app's database file with the asset of the same name, 1 KB at a time; the
     * databases directory must already exist or FileOutputStream fails.
     */
    public static void copyBigDataBase(Context myContext) throws IOException {
        String outFileName = "/data/data/" + myContext.getPackageName()
                + "/databases/" + DB_NAME;
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }

}
