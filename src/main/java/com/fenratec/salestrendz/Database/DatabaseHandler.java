/*
 * Every table is declared once in tables() as a name, an optional model class and explicit column
 * definitions; createSql turns each entry into a CREATE TABLE with a column per plain model field,
 * and onCreate, onUpgrade and clearDatabase all walk that same list. Writes build ContentValues
 * with cv (name/value pairs) or cvOf (every plain field of a model) and go through replace,
 * insert, update or delete. Reads go through query and come back as models filled by column name
 * (list, one, fill), text maps (rows) or single-column lists (texts). Offline rows hold a
 * temporary id until an updateOffline* call rewrites it, and the rows pointing at it, to the
 * server id.
 */
package com.fenratec.salestrendz.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenratec.salestrendz.Brocher.BrocherDetailModel;
import com.fenratec.salestrendz.Brocher.BrochureModel;
import com.fenratec.salestrendz.Brocher.Brochure_Model_New;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.Cust_Supplier_Mapping_Model;
import com.fenratec.salestrendz.model.FlashMessageModel;
import com.fenratec.salestrendz.model.Notification_Model;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.DeviceLog_Model;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LatLngBean;
import com.fenratec.salestrendz.model.Model_VisitBackup;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.OutStanding_Credit_limit;
import com.fenratec.salestrendz.orderbooking.model.PriceListDelete_product_Model;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SequenceModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.TypeMasterModel;
import com.fenratec.salestrendz.model.UserModel;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Org_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Pricelist_Cust_Sup_Type;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Categories;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Model;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Rights_Model;
import com.fenratec.salestrendz.orderbooking.model.OrderTracker_Model;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.ModelVisitOutCome;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's local store: one table per kind of record the screens and the sync keep offline.
 * Records from the server are keyed by their server id, so a re-sync replaces a row instead of
 * adding a second one; records made offline are flagged is_offline until the upload succeeds.
 * Table columns are named after the fields of the model each table is read into.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * The file name in the app's database directory. Renaming it opens a new, empty store and
     * leaves the old file on the device.
     */
    private static final String DATABASE_NAME = "salestrendz.db";
    /**
     * Raising this runs onUpgrade on the next open, which drops every table in tables() and builds
     * them again. All stored rows are lost, offline records not yet sent included. It is also the
     * only way an existing install gets a new table or a new model column, because onCreate runs
     * only when the database file does not exist yet.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Tables that start with this column have a local row id apart from the server id. The offline
     * queues (updateCustomers, updateSuppliers, the updateOffline* and deleteOffline* methods)
     * address a row by this id while its server id column can still change.
     */
    private static final String AUTO_ID = "id INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * The shared helper, replaced by getInstance when it is asked for with a different application
     * context.
     */
    private static DatabaseHandler instance;
    /**
     * Kept only so getInstance can tell which application context the current instance belongs to.
     */
    private final Context appContext;

    /**
     * Private, so every caller goes through getInstance and the whole app shares one helper and
     * the database it keeps open.
     */
    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }

    /** The one store of the running application. */
    public static synchronized DatabaseHandler getInstance(Context context) {
        // An activity or service context is swapped for its application context, so the helper
        // never holds on to a screen. The given context is used as is only when
        // getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by reference. The first call, or a call from another application
        // context, builds a new helper; every later call from the same application gets the
        // existing one.
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHandler(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. Each entry of tables() becomes a
        // CREATE TABLE IF NOT EXISTS, in list order; no definition uses REFERENCES, so no table
        // depends on another being created first.
        for (Object[] t : tables()) {
            db.execSQL(createSql((String) t[0], (Class<?>) t[1], (String[]) t[2]));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only the tables named in tables(), then recreates all of them through onCreate.
        // Nothing is carried across a version change, so every local row, sent or not, is gone
        // afterwards.
        for (Object[] t : tables()) {
            db.execSQL("DROP TABLE IF EXISTS " + t[0]);
        }
        onCreate(db);
    }

    /** Deletes every stored record, as on sign-out. */
    public void clearDatabase(Context context) {
        // Empties each table with an unconditional delete and keeps the schema. SQLite does not
        // reset AUTOINCREMENT counters on delete, so local ids issued after a clear continue above
        // the old ones instead of starting again at 1.
        SQLiteDatabase db = getWritableDatabase();
        for (Object[] t : tables()) {
            db.delete((String) t[0], null, null);
        }
    }

    // ---- schema ------------------------------------------------------------------------------

    private static Object[] table(String name, Class<?> model, String... defs) {
        // Packs a table entry positionally as {name, model or null, column definitions}. onCreate,
        // onUpgrade, clearDatabase and createSql's caller read it back by index and cast, so the
        // order of the three values must stay as it is.
        return new Object[]{name, model, defs};
    }

    /** Columns: the explicit definitions, then every plain field of the model not named there. */
    private static String createSql(String name, Class<?> model, String[] defs) {
        // Builds the statement in three passes: explicit column definitions in the given order,
        // then one column per model field not yet named, then the table constraints.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<String> constraints = new ArrayList<>();
        boolean first = true;
        for (String d : defs) {
            // A definition that begins with UNIQUE or PRIMARY is a table constraint such as
            // UNIQUE(org_id, cust_type_id). It is held back to the end, because SQLite wants table
            // constraints after every column. A column definition like cust_id INTEGER UNIQUE
            // begins with its column name and stays in place.
            if (d.startsWith("UNIQUE") || d.startsWith("PRIMARY")) {
                constraints.add(d);
                continue;
            }
            // Records the column name, the first word lower-cased, so a model field of the same
            // name in any case is not added a second time. For example an explicit id column stops
            // an id field of the model from becoming a duplicate column.
            seen.add(d.split(" ")[0].toLowerCase());
            sb.append(first ? "" : ", ").append(d);
            first = false;
        }
        // A table declared without a model gets only its explicit columns, so every column a write
        // or read uses must be listed in tables().
        if (model != null) {
            for (Field f : fields(model).values()) {
                // HashSet.add returns false for a name already present: explicit definitions win
                // over fields, and the first field of a given lower-cased name wins over later
                // ones.
                if (seen.add(f.getName().toLowerCase())) {
                    // Field names are double-quoted, so a field named after an SQL keyword, such
                    // as order, still makes a valid column. The type comes from sqlType; for
                    // example a double field named price becomes "price" REAL.
                    sb.append(first ? "" : ", ").append('"').append(f.getName()).append('"').append(' ').append(sqlType(f.getType()));
                    first = false;
                }
            }
        }
        // Constraints follow the last column, each with a leading comma, so a constraint is never
        // the first item of the list.
        for (String c : constraints) {
            sb.append(", ").append(c);
        }
        return sb.append(')').toString();
    }

    /**
     * Integral types and booleans map to INTEGER (put stores booleans as 1 or 0), float and double
     * to REAL, and String or any other type to TEXT. The declared type only sets SQLite's column
     * affinity, which decides how a value bound as text by strings() is compared with the column.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class
                || t == Long.class || t == Boolean.class || t == short.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Each model's field map, built on first use and read by every fill and cvOf. It is only
     * touched inside the synchronized fields(), so no caller sees a map that is still being built.
     */
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /** The plain (number, text, flag) instance fields of a model, keyed by lower-case name. */
    private static synchronized Map<String, Field> fields(Class<?> model) {
        Map<String, Field> m = FIELDS.get(model);
        if (m == null) {
            m = new LinkedHashMap<>();
            // Walks from the class up through its superclasses and stops before Object, so
            // inherited fields become columns too. Because the subclass comes first, a subclass
            // field keeps the name when a superclass field has the same lower-cased name.
            for (Class<?> c = model; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Class<?> t = f.getType();
                    // Skips static constants, compiler-made synthetic fields (such as an inner
                    // class's hidden reference to its outer object) and every field that is not a
                    // primitive, String, Number or Boolean, so lists and nested models are neither
                    // stored nor filled.
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                            || !(t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                        continue;
                    }
                    // Opens private fields both for reading in cvOf and for writing in fill.
                    f.setAccessible(true);
                    if (!m.containsKey(f.getName().toLowerCase())) {
                        m.put(f.getName().toLowerCase(), f);
                    }
                }
            }
            // Cached even when empty, so a class with no plain fields is scanned only once.
            FIELDS.put(model, m);
        }
        return m;
    }

    // ---- row helpers -------------------------------------------------------------------------

    /** ContentValues from name/value pairs. */
    private static ContentValues cv(Object... kv) {
        // Reads the arguments two at a time as column name, then value; an odd count throws
        // ArrayIndexOutOfBoundsException. Example: cv("org_id", "7", "org_name", "North") gives
        // org_id=7 stored as text and org_name=North. The names are used unquoted, unlike the keys
        // cvOf makes.
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            put(v, (String) kv[i], kv[i + 1]);
        }
        return v;
    }

    private static void put(ContentValues v, String k, Object o) {
        // A null is stored as an explicit NULL, so an update overwrites that column instead of
        // leaving it alone. A Boolean becomes 1 or 0 to match the INTEGER columns and the 1/0
        // bindings of strings(); any other object, a Character for instance, is stored as its
        // String.valueOf text.
        if (o == null) v.putNull(k);
        else if (o instanceof Integer) v.put(k, (Integer) o);
        else if (o instanceof Long) v.put(k, (Long) o);
        else if (o instanceof Float) v.put(k, (Float) o);
        else if (o instanceof Double) v.put(k, (Double) o);
        else if (o instanceof Boolean) v.put(k, ((Boolean) o) ? 1 : 0);
        else if (o instanceof Short) v.put(k, (Short) o);
        else v.put(k, String.valueOf(o));
    }

    /** The model's plain fields as values, for the tables that store a whole server model. */
    private static ContentValues cvOf(Object model) {
        // Takes every plain field, so fields never set go in as their Java defaults (0, false,
        // null) and a replace with this map rewrites every column of the row. The keys are the
        // quoted field names; a caller that removes or overrides one of them must use the quoted
        // form, because an unquoted name would be a separate entry for the same column.
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(model.getClass()).values()) {
                put(v, '"' + f.getName() + '"', f.get(model));
            }
        } catch (IllegalAccessException e) {
            // Cannot happen for fields from fields(), which were made accessible; it is wrapped
            // unchecked so callers need no handler.
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Inserts, replacing the row that has the same key. */
    private long replace(String table, ContentValues v) {
        // Uses SQLite's REPLACE: when the new row clashes with a stored row on the PRIMARY KEY or
        // any UNIQUE column, SQLite deletes the stored row first. Columns not in v end up NULL or
        // at their default instead of keeping the old value, and in a table with an AUTOINCREMENT
        // id the new row gets a new local id. Returns the new row id.
        return getWritableDatabase().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private long insert(String table, ContentValues v) {
        // Plain insert. SQLiteDatabase.insert catches the SQL error of a failing row, such as a
        // UNIQUE clash, and returns -1 instead of throwing.
        return getWritableDatabase().insert(table, null, v);
    }

    /**
     * Returns the number of rows changed. It is 0 when the where clause matches nothing, so an
     * update of a row that is not stored quietly stores nothing; a null where clause updates every
     * row.
     */
    private int update(String table, ContentValues v, String where, Object... args) {
        return getWritableDatabase().update(table, v, where, strings(args));
    }

    /**
     * A null where clause deletes every row of the table. Returns the number of rows removed.
     */
    private int delete(String table, String where, Object... args) {
        return getWritableDatabase().delete(table, where, strings(args));
    }

    /**
     * Every argument is bound as text: a Boolean becomes 1 or 0 so it equals the stored flags, and
     * a null becomes the text null. Compared with an INTEGER or REAL column, SQLite converts text
     * that looks like a number, so cust_id=? bound with the text 42 still finds the row 42. An
     * aggregate such as COUNT has no affinity, so it is compared through a cast (see
     * get_OW_Product_selectAttribute).
     */
    private static String[] strings(Object... args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            s[i] = args[i] instanceof Boolean ? (((Boolean) args[i]) ? "1" : "0") : String.valueOf(args[i]);
        }
        return s;
    }

    /**
     * Returns an open cursor; every caller in this class closes it with try-with-resources.
     */
    private Cursor query(String sql, Object... args) {
        return getReadableDatabase().rawQuery(sql, strings(args));
    }

    /**
     * True when the query yields at least one row; the selected columns are never read.
     */
    private boolean exists(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst();
        }
    }

    /**
     * Reads the first column of the first row as an int, 0 when there is no row or the value is
     * NULL. getProductidFromVarinatId relies on this to read a single id rather than a count.
     */
    private int count(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The first column of each row as text. A NULL value is added as null, so the list length
     * always equals the row count.
     */
    private List<String> texts(String sql, Object... args) {
        List<String> l = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                l.add(c.getString(0));
            }
        }
        return l;
    }

    /** Reads every row into a new model, each column into the field of the same name. */
    private <T> List<T> list(Class<T> model, String sql, Object... args) {
        // Rows come back in the query's order, each mapped onto a new model by fill.
        List<T> l = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                l.add(fill(c, model));
            }
        }
        return l;
    }

    /**
     * Runs the full query and keeps the first row, or returns null when there is none.
     */
    private <T> T one(Class<T> model, String sql, Object... args) {
        List<T> l = list(model, sql, args);
        return l.isEmpty() ? null : l.get(0);
    }

    private static <T> T fill(Cursor c, Class<T> model) {
        try {
            // The model needs a no-argument constructor of any visibility; without one the
            // reflection error is wrapped in an IllegalStateException.
            java.lang.reflect.Constructor<T> k = model.getDeclaredConstructor();
            k.setAccessible(true);
            T o = k.newInstance();
            Map<String, Field> fs = fields(model);
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Columns are matched to fields by lower-cased name, so an alias such as qty AS
                // prod_no_of_qty fills the field prod_no_of_qty. When two columns map to the same
                // field, the later one wins because columns are set in order.
                Field f = fs.get(c.getColumnName(i).toLowerCase());
                // Unknown columns and NULL values are skipped, so a NULL leaves the field at
                // whatever the constructor set.
                if (f == null || c.isNull(i)) continue;
                Class<?> t = f.getType();
                // Each value is read with the getter of the field's Java type, letting SQLite
                // convert stored text or numbers. A boolean field is true for any non-zero number
                // or for the stored text true, since getInt on the text true gives 0.
                if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0 || "true".equalsIgnoreCase(c.getString(i)));
                else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
                else if (t == short.class) f.set(o, c.getShort(i));
                else if (t == String.class) f.set(o, c.getString(i));
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One row as a map of column name to text. */
    private static Map<String, String> row(Cursor c) {
        // Column name to value as text; numbers come back in their text form, and when two columns
        // share a name the later value is kept.
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            m.put(c.getColumnName(i), c.getString(i));
        }
        return m;
    }

    /**
     * Every row as one such map, in query order.
     */
    private ArrayList<Map<String, String>> rows(String sql, Object... args) {
        ArrayList<Map<String, String>> l = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                l.add(row(c));
            }
        }
        return l;
    }

    /**
     * Wraps the search in % for a substring match; null or empty text matches every non-NULL
     * value. A % or _ typed by the user acts as a wildcard, and SQLite's LIKE ignores case for
     * ASCII letters only.
     */
    private static String like(String s) {
        return "%" + (s == null ? "" : s) + "%";
    }

    // ---- organisations -----------------------------------------------------------------------

    public long addOrganization(String org_id, String org_name, String user_fname, String org_status, String status_name, String add_dt) {
        // organization is keyed by org_id, so a second call for the same id replaces the row.
        return replace("organization", cv("org_id", org_id, "org_name", org_name, "user_fname", user_fname,
                "org_status", org_status, "status_name", status_name, "add_dt", add_dt));
    }

    /**
     * Changes nothing when org_id is not stored yet.
     */
    public void updateOrganization(String org_id, String org_name, String user_fname, String org_status, String status_name, String add_dt) {
        update("organization", cv("org_name", org_name, "user_fname", user_fname, "org_status", org_status,
                "status_name", status_name, "add_dt", add_dt), "org_id=?", org_id);
    }

    public boolean CheckIdAvailableinOrgnisation(int org_id) {
        // Matches the integer key against the id bound as text, which SQLite converts for the
        // INTEGER column.
        return exists("SELECT 1 FROM organization WHERE org_id=?", org_id);
    }

    public List<OrganizationModel> getOrganizationLists() {
        // NOCASE ordering sorts names that differ only in ASCII letter case together.
        return list(OrganizationModel.class, "SELECT * FROM organization ORDER BY org_name COLLATE NOCASE");
    }

    public List<OrganizationModel> getAllOrganizations() {
        return getOrganizationLists();
    }

    public List<OrganizationModel> getAllOrganizations(String search) {
        // Same order as the full list, restricted to names containing the search text.
        return list(OrganizationModel.class, "SELECT * FROM organization WHERE org_name LIKE ? ORDER BY org_name COLLATE NOCASE", like(search));
    }

    public long addOrganization_customertype(String org_id, String cust_type_id) {
        // UNIQUE(org_id, cust_type_id) keeps one link per pair however often it is added.
        return replace("org_cust_type", cv("org_id", org_id, "cust_type_id", cust_type_id));
    }

    public long addOrganization_suppliertype(String org_id, String sup_type_id) {
        return replace("org_sup_type", cv("org_id", org_id, "sup_type_id", sup_type_id));
    }

    /**
     * This overload removes the type from every organisation; the two-argument one below removes
     * it from a single organisation.
     */
    public void deleteOrganizationCustomerType(int cust_type_id) {
        delete("org_cust_type", "cust_type_id=?", cust_type_id);
    }

    public void deleteOrganizationCustomerType(int org_id, int cust_type_id) {
        delete("org_cust_type", "org_id=? AND cust_type_id=?", org_id, cust_type_id);
    }

    public void deleteOrganizationSupplierType(int sup_type_id) {
        delete("org_sup_type", "sup_type_id=?", sup_type_id);
    }

    public void deleteOrganizationSupplierType(int org_id, int sup_type_id) {
        delete("org_sup_type", "org_id=? AND sup_type_id=?", org_id, sup_type_id);
    }

    // ---- customer and supplier types (both read as TypeMasterModel: cust_type_* columns) ---------

    public long addCustomerTypeMaster(String cust_type_id, String cust_type_name, String cust_type_status, String status_name, String add_dt, int total_org) {
        // cust_type_master is keyed by cust_type_id. total_org is stored as given, not counted
        // from org_cust_type.
        return replace("cust_type_master", cv("cust_type_id", cust_type_id, "cust_type_name", cust_type_name,
                "cust_type_status", cust_type_status, "status_name", status_name, "add_dt", add_dt, "total_org", total_org));
    }

    /**
     * Returns the number of rows changed, widened to long; 0 when the type is not stored.
     */
    public long updateCustomerTypeMaster(String cust_type_id, String cust_type_name, String cust_type_status, String status_name, String add_dt, int total_org) {
        return update("cust_type_master", cv("cust_type_name", cust_type_name, "cust_type_status", cust_type_status,
                "status_name", status_name, "add_dt", add_dt, "total_org", total_org), "cust_type_id=?", cust_type_id);
    }

    public long addSupplierTypeMaster(String sup_type_id, String sup_type_name, String sup_type_status, String status_name, String add_dt, int total_org) {
        // The supplier type's id, name and status go into the cust_type_* columns, so the key, the
        // ORDER BY and every lookup of sup_type_master use cust_type_id.
        return replace("sup_type_master", cv("cust_type_id", sup_type_id, "cust_type_name", sup_type_name,
                "cust_type_status", sup_type_status, "status_name", status_name, "add_dt", add_dt, "total_org", total_org));
    }

    public long updateSupplierTypeMaster(String sup_type_id, String sup_type_name, String sup_type_status, String status_name, String add_dt, int total_org) {
        return update("sup_type_master", cv("cust_type_name", sup_type_name, "cust_type_status", sup_type_status,
                "status_name", status_name, "add_dt", add_dt, "total_org", total_org), "cust_type_id=?", sup_type_id);
    }

    public boolean CheckIdAvailableinCustomerType(int cust_type_id) {
        return exists("SELECT 1 FROM cust_type_master WHERE cust_type_id=?", cust_type_id);
    }

    public boolean CheckIdAvailableinSupplierType(int sup_type_id) {
        // sup_type_master's key column is cust_type_id, so the supplier type id is matched there.
        return exists("SELECT 1 FROM sup_type_master WHERE cust_type_id=?", sup_type_id);
    }

    public List<TypeMasterModel> getCustomerType() {
        // All customer types, in name order.
        return list(TypeMasterModel.class, "SELECT * FROM cust_type_master ORDER BY cust_type_name COLLATE NOCASE");
    }

    public List<TypeMasterModel> getSupplierType() {
        return list(TypeMasterModel.class, "SELECT * FROM sup_type_master ORDER BY cust_type_name COLLATE NOCASE");
    }

    /** The types assigned to an organisation. */
    public List<TypeMasterModel> getCustomerTypeList(int org_id) {
        // Inner join: a link in org_cust_type whose type is missing from cust_type_master is left
        // out.
        return list(TypeMasterModel.class, "SELECT t.* FROM cust_type_master t JOIN org_cust_type o ON o.cust_type_id=t.cust_type_id"
                + " WHERE o.org_id=? ORDER BY t.cust_type_name COLLATE NOCASE", org_id);
    }

    public List<TypeMasterModel> getSupplierTypeList(int org_id) {
        // The link's sup_type_id is matched against the master's cust_type_id column, where
        // addSupplierTypeMaster stored the supplier type id.
        return list(TypeMasterModel.class, "SELECT t.* FROM sup_type_master t JOIN org_sup_type o ON o.sup_type_id=t.cust_type_id"
                + " WHERE o.org_id=? ORDER BY t.cust_type_name COLLATE NOCASE", org_id);
    }

    public List<String> getCustomerTypeListName(int org_id) {
        List<String> l = new ArrayList<>();
        // Same order as getCustomerTypeList, so position i of both lists is the same type.
        for (TypeMasterModel m : getCustomerTypeList(org_id)) l.add(m.getCust_type_name());
        return l;
    }

    public List<String> getSupplierTypeListName(int org_id) {
        List<String> l = new ArrayList<>();
        for (TypeMasterModel m : getSupplierTypeList(org_id)) l.add(m.getCust_type_name());
        return l;
    }

    public void addCustomerTypeDetailMaster(int cust_type_id, int id, String activity_list_name, String activity_list_descr, int value) {
        // cust_type_detail is unique on (cust_type_id, id), one row per activity of a type. Here
        // id is the activity's id, not a local row id.
        replace("cust_type_detail", cv("cust_type_id", cust_type_id, "id", id, "activity_list_name", activity_list_name,
                "activity_list_descr", activity_list_descr, "value", value));
    }

    public void addSupplierTypeDetailMaster(int sup_type_id, int id, String activity_list_name, String activity_list_descr, int value) {
        // Stored under cust_type_id, like the supplier master table.
        replace("sup_type_detail", cv("cust_type_id", sup_type_id, "id", id, "activity_list_name", activity_list_name,
                "activity_list_descr", activity_list_descr, "value", value));
    }

    public long updateCustomerTypeDetailMaster(int cust_type_id, int id, int value) {
        // Changes only the on/off value of one activity of the type.
        return update("cust_type_detail", cv("value", value), "cust_type_id=? AND id=?", cust_type_id, id);
    }

    public long updateSupplierTypeDetailMaster(int sup_type_id, int id, int value) {
        return update("sup_type_detail", cv("value", value), "cust_type_id=? AND id=?", sup_type_id, id);
    }

    /** The activities of a customer type; an activity switched on (value 1) shows as selected. */
    public List<TypeMasterModel> getCustomerTypeMasterDetail(int cust_type_id) {
        // The value column is read twice: as value, and through the alias into the boolean field
        // selected, where fill turns any non-zero number into true.
        return list(TypeMasterModel.class, "SELECT *, value AS selected FROM cust_type_detail WHERE cust_type_id=? ORDER BY id", cust_type_id);
    }

    public List<TypeMasterModel> getSupplierTypeMasterDetail(int sup_type_id) {
        return list(TypeMasterModel.class, "SELECT *, value AS selected FROM sup_type_detail WHERE cust_type_id=? ORDER BY id", sup_type_id);
    }

    /** Whether the activity is switched on for the customer type. */
    public boolean CheckActivityAvailableInCustomerType(int cust_type_id, int activity_id) {
        // Only the exact value 1 counts; a missing row counts as switched off.
        return exists("SELECT 1 FROM cust_type_detail WHERE cust_type_id=? AND id=? AND value=1", cust_type_id, activity_id);
    }

    public boolean CheckActivityAvailableInSupplierType(int sup_type_id, int activity_id) {
        return exists("SELECT 1 FROM sup_type_detail WHERE cust_type_id=? AND id=? AND value=1", sup_type_id, activity_id);
    }

    // ---- activity masters --------------------------------------------------------------------

    public int addActivityMaster(int activity_list_id, String activity_list_name, String activity_list_descr, String is_active,
                                 String activity_list_status, int add_by, String add_dt) {
        // activity_master is keyed by activity_list_id; the new row id is cast to int.
        return (int) replace("activity_master", cv("activity_list_id", activity_list_id, "activity_list_name", activity_list_name,
                "activity_list_descr", activity_list_descr, "is_active", is_active, "activity_list_status", activity_list_status,
                "add_by", add_by, "add_dt", add_dt));
    }

    public void deleteActivityMaster() {
        // A null where clause removes every activity row.
        delete("activity_master", null);
    }

    /** Whether the company has the activity switched on. */
    public boolean CheckActivityAvailable(int activity_list_id) {
        // is_active is a TEXT column and is matched against the text 1.
        return exists("SELECT 1 FROM activity_master WHERE activity_list_id=? AND is_active='1'", activity_list_id);
    }

    // ---- customers ---------------------------------------------------------------------------

    private static ContentValues customerValues(int cust_id, String cust_name, String cust_pic_lst, int org_id, String org_name,
            int cust_type_id, String cust_type_name, int route_id, String route_name, int cust_status, String status_name,
            String add_dt, String user_fname, String cust_latitude, String cust_longitude, String cust_cont_name,
            String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_number,
            String cust_alt_cont_email, String timing_from, String timing_to, String cust_normal_address,
            String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
            String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
            String sup_assign_id, String cust_special_disc_applicable, float cust_special_disc_per, String cust_user_name,
            String cust_user_number, String cust_user_email, int hidden, int visit_count, int total_order_count, int total_price,
            int order_count, int daily_visit_count, int daily_order_count, int daily_total_price, int weekly_visit_count,
            int weekly_order_count, int weekly_total_price, int monthly_visit_count, int monthly_order_count,
            int monthly_total_price, int yearly_visit_count, int yearly_order_count, int yearly_total_price, boolean is_offline,
            String operaion_type) {
        // Maps the parameters onto the customers columns, several under other names: org_id goes
        // to cust_org_id, org_name to cust_org_name, add_dt to cust_add_date, latitude and
        // longitude to cust_lat and cust_long. SQLite ignores case in column names, so
        // Cust_type_name and Cust_route_name are the same columns the lower-case queries read.
        return cv("cust_id", cust_id, "cust_name", cust_name, "cust_pic_lst", cust_pic_lst, "cust_org_id", org_id,
                "cust_org_name", org_name, "cust_type_id", cust_type_id, "Cust_type_name", cust_type_name, "cust_route_id",
                route_id, "Cust_route_name", route_name, "cust_status", cust_status, "status_name", status_name, "cust_add_date",
                add_dt, "user_fname", user_fname, "cust_lat", cust_latitude, "cust_long", cust_longitude, "cust_cont_name",
                cust_cont_name, "cust_cont_number", cust_cont_number, "cust_cont_email", cust_cont_email, "cust_alt_cont_name",
                cust_alt_cont_name, "cust_alt_cont_number", cust_alt_cont_number, "cust_alt_cont_email", cust_alt_cont_email,
                "timing_from", timing_from, "timing_to", timing_to, "cust_normal_address", cust_normal_address,
                "cust_land_address", cust_land_address, "cust_state_address", cust_state_address, "cust_city_address",
                cust_city_address, "cust_pincode_address", cust_pincode_address, "cust_drug_lic_no", cust_drug_lic_no,
                "cust_tin_no", cust_tin_no, "cust_estab_no", cust_estab_no, "cust_vat_no", cust_vat_no, "cust_remarks",
                cust_remarks, "sup_assign_id", sup_assign_id, "cust_special_disc_applicable", cust_special_disc_applicable,
                "cust_special_disc_per", cust_special_disc_per, "cust_user_name", cust_user_name, "cust_user_number",
                cust_user_number, "cust_user_email", cust_user_email, "hidden", hidden, "visit_count", visit_count,
                "total_order_count", total_order_count, "total_price", total_price, "order_count", order_count,
                "daily_visit_count", daily_visit_count, "daily_order_count", daily_order_count, "daily_total_price",
                daily_total_price, "weekly_visit_count", weekly_visit_count, "weekly_order_count", weekly_order_count,
                "weekly_total_price", weekly_total_price, "monthly_visit_count", monthly_visit_count, "monthly_order_count",
                monthly_order_count, "monthly_total_price", monthly_total_price, "yearly_visit_count", yearly_visit_count,
                "yearly_order_count", yearly_order_count, "yearly_total_price", yearly_total_price, "is_offline", is_offline,
                "operaion_type", operaion_type);
    }

    public int addCustomersByAPI(int cust_id, String cust_name, String cust_pic_lst, int org_id, String org_name,
            int cust_type_id, String cust_type_name, int route_id, String route_name, int cust_status, String status_name,
            String add_dt, String user_fname, String cust_latitude, String cust_longitude, String cust_cont_name,
            String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_number,
            String cust_alt_cont_email, String timing_from, String timing_to, String cust_normal_address,
            String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
            String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
            String sup_assign_id, String cust_special_disc_applicable, float cust_special_disc_per, String cust_user_name,
            String cust_user_number, String cust_user_email, int hidden, int visit_count, int total_order_count, int total_price,
            int order_count, int daily_visit_count, int daily_order_count, int daily_total_price, int weekly_visit_count,
            int weekly_order_count, int weekly_total_price, int monthly_visit_count, int monthly_order_count,
            int monthly_total_price, int yearly_visit_count, int yearly_order_count, int yearly_total_price, boolean is_offline,
            String operaion_type) {
        // Replaces on the UNIQUE cust_id: the stored row is deleted and a new one with a new local
        // id is written. Columns outside customerValues, such as the last-order supplier, the
        // credit and blacklist values and the outstanding amount, go back to NULL or their
        // default.
        return (int) replace("customers", customerValues(cust_id, cust_name, cust_pic_lst, org_id, org_name, cust_type_id,
                cust_type_name, route_id, route_name, cust_status, status_name, add_dt, user_fname, cust_latitude, cust_longitude,
                cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_number, cust_alt_cont_email,
                timing_from, timing_to, cust_normal_address, cust_land_address, cust_state_address, cust_city_address,
                cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, sup_assign_id,
                cust_special_disc_applicable, cust_special_disc_per, cust_user_name, cust_user_number, cust_user_email, hidden,
                visit_count, total_order_count, total_price, order_count, daily_visit_count, daily_order_count, daily_total_price,
                weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count,
                monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price, is_offline, operaion_type));
    }

    public int updateCustomersByAPI(int cust_id, String cust_name, String cust_pic_lst, int org_id, String org_name,
            int cust_type_id, String cust_type_name, int route_id, String route_name, int cust_status, String status_name,
            String add_dt, String user_fname, String cust_latitude, String cust_longitude, String cust_cont_name,
            String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_number,
            String cust_alt_cont_email, String timing_from, String timing_to, String cust_normal_address,
            String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
            String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
            String sup_assign_id, String cust_special_disc_applicable, float cust_special_disc_per, String cust_user_name,
            String cust_user_number, String cust_user_email, int hidden, int visit_count, int total_order_count, int total_price,
            int order_count, int daily_visit_count, int daily_order_count, int daily_total_price, int weekly_visit_count,
            int weekly_order_count, int weekly_total_price, int monthly_visit_count, int monthly_order_count,
            int monthly_total_price, int yearly_visit_count, int yearly_order_count, int yearly_total_price, boolean is_offline,
            String operaion_type) {
        // Updates in place by cust_id, so the local id and every column outside customerValues
        // keep their values. Returns 0 when the customer is not stored.
        return update("customers", customerValues(cust_id, cust_name, cust_pic_lst, org_id, org_name, cust_type_id,
                cust_type_name, route_id, route_name, cust_status, status_name, add_dt, user_fname, cust_latitude, cust_longitude,
                cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_number, cust_alt_cont_email,
                timing_from, timing_to, cust_normal_address, cust_land_address, cust_state_address, cust_city_address,
                cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, sup_assign_id,
                cust_special_disc_applicable, cust_special_disc_per, cust_user_name, cust_user_number, cust_user_email, hidden,
                visit_count, total_order_count, total_price, order_count, daily_visit_count, daily_order_count, daily_total_price,
                weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count,
                monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price, is_offline, operaion_type),
                "cust_id=?", cust_id);
    }

    public int addCustomersByAPI_ow_new(int cust_id, String cust_name, String cust_pic_lst, int org_id, String org_name,
            int cust_type_id, String cust_type_name, int route_id, String route_name, int cust_status, String status_name,
            String add_dt, String user_fname, String cust_latitude, String cust_longitude, String cust_cont_name,
            String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_number,
            String cust_alt_cont_email, String timing_from, String timing_to, String cust_normal_address,
            String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
            String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
            String sup_assign_id, String cust_special_disc_applicable, float cust_special_disc_per, String cust_user_name,
            String cust_user_number, String cust_user_email, int hidden, int visit_count, int total_order_count, int total_price,
            int order_count, int daily_visit_count, int daily_order_count, int daily_total_price, int weekly_visit_count,
            int weekly_order_count, int weekly_total_price, int monthly_visit_count, int monthly_order_count,
            int monthly_total_price, int yearly_visit_count, int yearly_order_count, int yearly_total_price, boolean is_offline,
            String operaion_type, int is_pass_credit_limits, int credit_limit_after_days, int is_account_blacklists,
            String credit_limit_message, String blacklisted_message, int credit_limit, int is_blacklisted,
            int is_apply_credit_limit) {
        // Starts from the same common values as addCustomersByAPI.
        ContentValues v = customerValues(cust_id, cust_name, cust_pic_lst, org_id, org_name, cust_type_id, cust_type_name,
                route_id, route_name, cust_status, status_name, add_dt, user_fname, cust_latitude, cust_longitude, cust_cont_name,
                cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_number, cust_alt_cont_email, timing_from,
                timing_to, cust_normal_address, cust_land_address, cust_state_address, cust_city_address, cust_pincode_address,
                cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, sup_assign_id,
                cust_special_disc_applicable, cust_special_disc_per, cust_user_name, cust_user_number, cust_user_email, hidden,
                visit_count, total_order_count, total_price, order_count, daily_visit_count, daily_order_count, daily_total_price,
                weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count,
                monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price, is_offline, operaion_type);
        // The credit-limit and blacklist columns are added on top, so this replace keeps them
        // instead of resetting them.
        v.putAll(cv("is_pass_credit_limits", is_pass_credit_limits, "credit_limit_after_days", credit_limit_after_days,
                "is_account_blacklists", is_account_blacklists, "credit_limit_message", credit_limit_message,
                "blacklisted_message", blacklisted_message, "credit_limit", credit_limit, "is_blacklisted", is_blacklisted,
                "is_apply_credit_limit", is_apply_credit_limit));
        return (int) replace("customers", v);
    }

    public int updateCustomersByAPI_OW_New(int cust_id, String cust_name, String cust_pic_lst, int org_id, String org_name,
            int cust_type_id, String cust_type_name, int route_id, String route_name, int cust_status, String status_name,
            String add_dt, String user_fname, String cust_latitude, String cust_longitude, String cust_cont_name,
            String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_number,
            String cust_alt_cont_email, String timing_from, String timing_to, String cust_normal_address,
            String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
            String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
            String sup_assign_id, String cust_special_disc_applicable, float cust_special_disc_per, String cust_user_name,
            String cust_user_number, String cust_user_email, int hidden, int visit_count, int total_order_count, int total_price,
            int order_count, int daily_visit_count, int daily_order_count, int daily_total_price, int weekly_visit_count,
            int weekly_order_count, int weekly_total_price, int monthly_visit_count, int monthly_order_count,
            int monthly_total_price, int yearly_visit_count, int yearly_order_count, int yearly_total_price, boolean is_offline,
            String operaion_type, int is_pass_credit_limits, int credit_limit_after_days, int is_account_blacklists,
            String credit_limit_message, String blacklisted_message, int credit_limit, int is_blacklisted,
            int is_apply_credit_limit) {
        ContentValues v = customerValues(cust_id, cust_name, cust_pic_lst, org_id, org_name, cust_type_id, cust_type_name,
                route_id, route_name, cust_status, status_name, add_dt, user_fname, cust_latitude, cust_longitude, cust_cont_name,
                cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_number, cust_alt_cont_email, timing_from,
                timing_to, cust_normal_address, cust_land_address, cust_state_address, cust_city_address, cust_pincode_address,
                cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no, cust_remarks, sup_assign_id,
                cust_special_disc_applicable, cust_special_disc_per, cust_user_name, cust_user_number, cust_user_email, hidden,
                visit_count, total_order_count, total_price, order_count, daily_visit_count, daily_order_count, daily_total_price,
                weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count,
                monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price, is_offline, operaion_type);
        // The same credit-limit and blacklist columns as addCustomersByAPI_ow_new, written in
        // place by cust_id.
        v.putAll(cv("is_pass_credit_limits", is_pass_credit_limits, "credit_limit_after_days", credit_limit_after_days,
                "is_account_blacklists", is_account_blacklists, "credit_limit_message", credit_limit_message,
                "blacklisted_message", blacklisted_message, "credit_limit", credit_limit, "is_blacklisted", is_blacklisted,
                "is_apply_credit_limit", is_apply_credit_limit));
        return update("customers", v, "cust_id=?", cust_id);
    }

    /** A customer made offline: kept with is_offline set until the sync has sent it. */
    public int addCustomers(int cust_id, String cust_name, int route_id, String route_name, int cust_status, int org_id,
                            int cust_type_id, String cust_type_name, String add_dt, String cust_lat, String cust_long,
                            String cust_cont_name, String cust_cont_number, String cust_cont_email, String cust_alt_cont_name,
                            String cust_alt_cont_number, String cust_alt_cont_email, String timing_from, String timing_to,
                            String cust_normal_address, String cust_land_address, String cust_state_address, String cust_city_address,
                            String cust_pincode_address, String cust_drug_lic_no, String cust_tin_no, String cust_estab_no,
                            String cust_vat_no, String cust_remarks, String sup_assign_id, String cust_special_disc_applicable,
                            String cust_special_disc_per, int cust_user_type_user_applicable, String cust_user_email,
                            String cust_user_number, String cust_user_name, int hidden, boolean is_offline, String operaion_type,
                            String user_fname) {
        // status_name is derived from cust_status: 1 gives active and any other number inactive,
        // the lower-case form the list queries compare against. cust_special_disc_per arrives as
        // text and is parsed, so blank or non-numeric input stores 0.
        return (int) replace("customers", cv("cust_id", cust_id, "cust_name", cust_name, "cust_route_id", route_id,
                "Cust_route_name", route_name, "cust_status", cust_status, "status_name", cust_status == 1 ? "active" : "inactive",
                "cust_org_id", org_id, "cust_type_id", cust_type_id, "Cust_type_name", cust_type_name, "cust_add_date", add_dt,
                "cust_lat", cust_lat, "cust_long", cust_long, "cust_cont_name", cust_cont_name, "cust_cont_number", cust_cont_number,
                "cust_cont_email", cust_cont_email, "cust_alt_cont_name", cust_alt_cont_name, "cust_alt_cont_number", cust_alt_cont_number,
                "cust_alt_cont_email", cust_alt_cont_email, "timing_from", timing_from, "timing_to", timing_to,
                "cust_normal_address", cust_normal_address, "cust_land_address", cust_land_address, "cust_state_address", cust_state_address,
                "cust_city_address", cust_city_address, "cust_pincode_address", cust_pincode_address, "cust_drug_lic_no", cust_drug_lic_no,
                "cust_tin_no", cust_tin_no, "cust_estab_no", cust_estab_no, "cust_vat_no", cust_vat_no, "cust_remarks", cust_remarks,
                "sup_assign_id", sup_assign_id, "cust_special_disc_applicable", cust_special_disc_applicable,
                "cust_special_disc_per", parseFloat(cust_special_disc_per), "cust_user_type_user_applicable", cust_user_type_user_applicable,
                "cust_user_email", cust_user_email, "cust_user_number", cust_user_number, "cust_user_name", cust_user_name,
                "hidden", hidden, "is_offline", is_offline, "operaion_type", operaion_type, "user_fname", user_fname));
    }

    /** An offline edit of a customer (local row id), sent by the sync while is_offline is set. */
    public int updateCustomers(int id, String cust_name, int route_id, String route_name, String status_name, Integer org_id,
                               int cust_type_id, String cust_type_name, String cust_lat, String cust_long, String cust_cont_name,
                               String cust_cont_number, String cust_cont_email, String cust_alt_cont_name, String cust_alt_cont_email,
                               String cust_alt_cont_number, String timing_from, String timing_to, String cust_normal_address,
                               String cust_land_address, String cust_state_address, String cust_city_address, String cust_pincode_address,
                               String cust_drug_lic_no, String cust_tin_no, String cust_estab_no, String cust_vat_no, String cust_remarks,
                               String sup_assign_id, String cust_special_disc_applicable, String cust_special_disc_per,
                               int cust_user_type_user_applicable, String cust_user_email, String cust_user_number, String cust_user_name,
                               int hidden, String user_id, boolean is_offline, String operaion_type) {
        // Addressed by the local id, because the customer may still carry a temporary cust_id.
        // cust_id and cust_status stay as they are, and a null org_id writes NULL into
        // cust_org_id.
        return update("customers", cv("cust_name", cust_name, "cust_route_id", route_id, "Cust_route_name", route_name,
                "status_name", status_name, "cust_org_id", org_id, "cust_type_id", cust_type_id, "Cust_type_name", cust_type_name,
                "cust_lat", cust_lat, "cust_long", cust_long, "cust_cont_name", cust_cont_name, "cust_cont_number", cust_cont_number,
                "cust_cont_email", cust_cont_email, "cust_alt_cont_name", cust_alt_cont_name, "cust_alt_cont_email", cust_alt_cont_email,
                "cust_alt_cont_number", cust_alt_cont_number, "timing_from", timing_from, "timing_to", timing_to,
                "cust_normal_address", cust_normal_address, "cust_land_address", cust_land_address, "cust_state_address", cust_state_address,
                "cust_city_address", cust_city_address, "cust_pincode_address", cust_pincode_address, "cust_drug_lic_no", cust_drug_lic_no,
                "cust_tin_no", cust_tin_no, "cust_estab_no", cust_estab_no, "cust_vat_no", cust_vat_no, "cust_remarks", cust_remarks,
                "sup_assign_id", sup_assign_id, "cust_special_disc_applicable", cust_special_disc_applicable,
                "cust_special_disc_per", parseFloat(cust_special_disc_per), "cust_user_type_user_applicable", cust_user_type_user_applicable,
                "cust_user_email", cust_user_email, "cust_user_number", cust_user_number, "cust_user_name", cust_user_name,
                "hidden", hidden, "is_offline", is_offline, "operaion_type", operaion_type), "id=?", id);
    }

    /**
     * Trims and parses the text; null, blank or non-numeric input gives 0. For example 12.5 with
     * surrounding spaces gives 12.5, while abc gives 0.
     */
    private static float parseFloat(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0f : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public boolean CheckIdAvailableinCustomer(int cust_id) {
        // True when a row holds this server id, whatever its offline flag.
        return exists("SELECT 1 FROM customers WHERE cust_id=?", cust_id);
    }

    public CustomerModel getCustomerDetails(int cust_id) {
        // Null when the customer is not stored.
        return one(CustomerModel.class, "SELECT * FROM customers WHERE cust_id=?", cust_id);
    }

    /** Every stored customer; the sync sends those flagged is_offline. */
    public List<CustomerModel> getAllCustomerLists() {
        // Oldest local row first. A customer rewritten by replace gets a new local id and so moves
        // to the end.
        return list(CustomerModel.class, "SELECT * FROM customers ORDER BY id");
    }

    public List<CustomerModel> getCustomerLists(int org_id, String search) {
        // Customers of one organisation whose names contain the search text, in name order, hidden
        // ones included.
        return list(CustomerModel.class, "SELECT * FROM customers WHERE cust_org_id=? AND cust_name LIKE ?"
                + " ORDER BY cust_name COLLATE NOCASE", org_id, like(search));
    }

    public List<CustomerModel> getAllCustomerwithOrg(int org_id, String status) {
        // LOWER(status_name) is compared with the argument as given, so callers must pass the
        // status in lower case: active matches, Active matches nothing.
        return list(CustomerModel.class, "SELECT * FROM customers WHERE cust_org_id=? AND LOWER(status_name)=?"
                + " ORDER BY cust_name COLLATE NOCASE", org_id, status);
    }

    /**
     * Page size of the keyset-paged lists, appended to LIMIT as a number.
     */
    static final int PAGE = 25;

    /** Arguments for a "'A','B'" list of quoted names as picked in the type chips; empty = all. */
    private static List<String> quoted(String selected) {
        List<String> l = new ArrayList<>();
        if (selected == null) return l;
        // Pulls each single-quoted name out of text such as 'Retail','Shop''s', turning a doubled
        // quote back into one, which gives Retail and Shop's. Text outside quotes is ignored, and
        // null or text without a quoted name gives an empty list, which the callers read as no
        // filter.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("'((?:[^']|'')*)'").matcher(selected);
        while (m.find()) l.add(m.group(1).replace("''", "'"));
        return l;
    }

    /** " AND col IN (?,?)" for the picked names, adding them to args. */
    private static String inNames(String col, String selected, List<Object> args) {
        // No picked name adds nothing, so the filter is dropped and every value of the column
        // matches.
        List<String> names = quoted(selected);
        if (names.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(" AND ").append(col).append(" IN (");
        // One placeholder per name, with the names appended to args in the same order. Example:
        // column Cust_type_name with 'A','B' returns AND Cust_type_name IN (?,?) and adds A and B.
        // Callers must add their other arguments so that args follows the order of the ? marks in
        // the final SQL.
        for (int i = 0; i < names.size(); i++) {
            sb.append(i == 0 ? "?" : ",?");
            args.add(names.get(i));
        }
        return sb.append(')').toString();
    }

    /** Hidden customers of the organisation in the picked types. */
    public List<CustomerModel> getCustomerByCustomerType(int org_id, String selected, String search) {
        // Arguments in placeholder order: org_id, then the picked type names, then the search
        // text.
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        // Hidden customers only, and all of them at once: this list is not paged.
        String where = "cust_org_id=? AND hidden=1" + inNames("Cust_type_name", selected, a);
        a.add(like(search));
        return list(CustomerModel.class, "SELECT * FROM customers WHERE " + where + " AND cust_name LIKE ? ORDER BY cust_id DESC", a.toArray());
    }

    /** The first page of visible customers with the status, newest first. */
    public List<CustomerModel> getCustomerByCustomerType(int org_id, String selected, String status, String search) {
        // Integer.MAX_VALUE as start lets cust_id<start admit every id, which yields the first
        // page.
        return getCustomerByCustomerType(org_id, selected, status, search, Integer.MAX_VALUE);
    }

    /** The next page: visible customers with ids below the last one shown. */
    public List<CustomerModel> getCustomerByCustomerType(int org_id, String selected, String status, String search, int start) {
        // Keyset paging: the caller passes the smallest cust_id already shown and gets up to 25
        // rows below it. Example: a page that ends at id 120 asks with start 120 and gets 119, 118
        // and so on.
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        a.add(status);
        // Visible rows only (hidden=0) with the lower-case status; the type names from inNames
        // follow the status in args, as their ? marks follow it in the SQL.
        String where = "cust_org_id=? AND LOWER(status_name)=? AND hidden=0" + inNames("Cust_type_name", selected, a);
        a.add(like(search));
        a.add(start);
        return list(CustomerModel.class, "SELECT * FROM customers WHERE " + where + " AND cust_name LIKE ? AND cust_id<?"
                + " ORDER BY cust_id DESC LIMIT " + PAGE, a.toArray());
    }

    public int getNoOfCusromers(int org_id) {
        // Counts every customer of the organisation, hidden and inactive ones included.
        return count("SELECT COUNT(*) FROM customers WHERE cust_org_id=?", org_id);
    }

    public int getNoOfCusromers(int org_id, String status, String selected) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        a.add(status);
        // Counts the rows the paged list can show: same status, visibility and type filter, but
        // without the search.
        return count("SELECT COUNT(*) FROM customers WHERE cust_org_id=? AND LOWER(status_name)=? AND hidden=0"
                + inNames("Cust_type_name", selected, a), a.toArray());
    }

    public void changeCustStatus(int cust_id, String status, String status_name) {
        // cust_status becomes 1 for active in any case and 0 for anything else, while status_name
        // is stored exactly as given.
        update("customers", cv("cust_status", "active".equalsIgnoreCase(status) ? 1 : 0, "status_name", status_name), "cust_id=?", cust_id);
    }

    public void hideUnhide_cust(int cust_id, int hidden) {
        // hidden is 1 for customers moved to the hidden list and 0 for those in the paged lists.
        update("customers", cv("hidden", hidden), "cust_id=?", cust_id);
    }

    public void deleteCustomer(int cust_id) {
        // Also removes the customer's salesman and supplier assignment rows, found by the same
        // cust_id.
        delete("customers", "cust_id=?", cust_id);
        deleteAssignSalesmanCustomer(cust_id);
        deleteAssignSupplierCustomer(cust_id);
    }

    /** The customer's geo position (the fourth value, a place name, has no column). */
    public void updateCustomerLatLong(int cust_id, String cust_lat, String cust_long, String place) {
        update("customers", cv("cust_lat", cust_lat, "cust_long", cust_long), "cust_id=?", cust_id);
    }

    /** The supplier that took the customer's last order. */
    public void updateCustomerLastOrderSupplier(int cust_id, int sup_id, String sup_name) {
        // Written in place by cust_id; nothing is stored when the customer is not stored.
        update("customers", cv("last_ord_sup_assign_id", sup_id, "last_ord_sup_assign_name", sup_name), "cust_id=?", cust_id);
    }

    public void UpdateCustomer_BlackListValues(int cust_id, boolean blacklisted) {
        // The flag is kept as 1 or 0.
        update("customers", cv("is_blacklisted", blacklisted ? 1 : 0), "cust_id=?", cust_id);
    }

    public void UpdateCustomer_CreditValues(int cust_id, boolean apply) {
        update("customers", cv("is_apply_credit_limit", apply ? 1 : 0), "cust_id=?", cust_id);
    }

    public CustomerModel CheckActivityCustomer_BlackList(int cust_id) {
        // Returns the whole customer row; the blacklist columns are read from it.
        return getCustomerDetails(cust_id);
    }

    public CustomerModel getCustomer_CreditValues(int cust_id) {
        // The same lookup, used for the credit-limit columns.
        return getCustomerDetails(cust_id);
    }

    public boolean CheckRouteIdAvailableinCustomer(int route_id) {
        // True when any customer is still on the route.
        return exists("SELECT 1 FROM customers WHERE cust_route_id=?", route_id);
    }

    /** Customers of a route that is gone are left without a route. */
    public void deleteRouteIdAvailableinCustomer(int route_id) {
        // Clears the route on each of its customers: route id 0 and an empty route name.
        update("customers", cv("cust_route_id", 0, "Cust_route_name", ""), "cust_route_id=?", route_id);
    }

    /** Ids of the customers on a route. */
    public List<String> getCustomerByRoute(int route_id) {
        // Reads the link table route_customer, so ids come back as text, including those of
        // customers not stored in customers.
        return texts("SELECT cust_id FROM route_customer WHERE route_id=?", route_id);
    }

    // ---- offline customer queue --------------------------------------------------------------

    /** The server already has the customer under res (a re-sync brought it in): drop the offline row. */
    public int deleteOfflineCustomer(int id, int res, int cust_id) {
        // The is_offline=1 guard leaves a row alone once it has been confirmed, so only a
        // still-offline copy is dropped; the links are moved to res even when nothing was deleted.
        // Example: offline row 7 with temporary cust_id 1001, server id 55: row 7 goes and links
        // move from 1001 to 55.
        int n = delete("customers", "id=? AND is_offline=1", id);
        moveCustomerLinks(cust_id, res);
        return n;
    }

    /** The offline customer was sent: it takes the server id res and is no longer offline. */
    public int updateOfflineCustomer(int id, int res, int cust_id) {
        // Rewrites the temporary cust_id to res and clears the flag on the row found by its local
        // id. cust_id is UNIQUE, so res must not already belong to another row.
        int n = update("customers", cv("cust_id", res, "is_offline", 0), "id=?", id);
        // Orders are not moved here; updateOfflineCustomerIdInOrder rewrites the offline orders.
        if (res != cust_id) moveCustomerLinks(cust_id, res);
        return n;
    }

    private void moveCustomerLinks(int old_id, int new_id) {
        // Nothing to move when the id did not change.
        if (old_id == new_id) return;
        // Both assignment tables refer to the customer by cust_id and follow it to the new id.
        update("assign_salesman_customer", cv("cust_id", new_id), "cust_id=?", old_id);
        update("assign_supplier_customer", cv("cust_id", new_id), "cust_id=?", old_id);
    }

    public boolean CheckOfflineCustomerIdAvailableinOrder(int cust_id) {
        // Only offline orders can still hold a customer's temporary id.
        return exists("SELECT 1 FROM orders WHERE order_cust_id=? AND is_offline=1", cust_id);
    }

    public void updateOfflineCustomerIdInOrder(int cust_id, int res) {
        // Rewrites the customer id of offline orders only; orders already sent keep theirs.
        update("orders", cv("order_cust_id", res), "order_cust_id=? AND is_offline=1", cust_id);
    }

    // ---- salesmen and suppliers assigned to a customer ---------------------------------------

    public void addAssignSalesmanListCustomer(int user_id, String user_fname, String user_profile_pic, int route_count, int customer_count, int cust_id) {
        // assign_salesman_customer is unique on (user_id, cust_id), so adding the same salesman
        // again replaces the row together with its counts.
        replace("assign_salesman_customer", cv("user_id", user_id, "user_fname", user_fname, "user_profile_pic", user_profile_pic,
                "route_count", route_count, "customer_count", customer_count, "cust_id", cust_id));
    }

    public void updateAssignSalesmanListCustomer(int user_id, String user_fname, String user_profile_pic, int route_count, int customer_count, int cust_id) {
        // The same as the add, since replace already handles a pair that is stored.
        addAssignSalesmanListCustomer(user_id, user_fname, user_profile_pic, route_count, customer_count, cust_id);
    }

    public void deleteAssignSalesmanCustomer(int cust_id) {
        delete("assign_salesman_customer", "cust_id=?", cust_id);
    }

    public List<RoutesModel.Assignsalesreplst> getAssignSalesmanCustomer(int cust_id) {
        // The salesmen assigned to the customer, read into the assignment model.
        return list(RoutesModel.Assignsalesreplst.class, "SELECT * FROM assign_salesman_customer WHERE cust_id=?", cust_id);
    }

    public void addAssignSupplierListCustomer(int sup_id, String sup_name, String sup_normal_address, String sup_land_address,
                                              String sup_state_address, String sup_city_address, String sup_pincode_address, int cust_id) {
        // Unique on (sup_id, cust_id); the supplier's address is copied into the link row.
        replace("assign_supplier_customer", cv("sup_id", sup_id, "sup_name", sup_name, "sup_normal_address", sup_normal_address,
                "sup_land_address", sup_land_address, "sup_state_address", sup_state_address, "sup_city_address", sup_city_address,
                "sup_pincode_address", sup_pincode_address, "cust_id", cust_id));
    }

    public void updateAssignSupplierListCustomer(int sup_id, String sup_name, String sup_normal_address, String sup_land_address,
                                                 String sup_state_address, String sup_city_address, String sup_pincode_address, int cust_id) {
        addAssignSupplierListCustomer(sup_id, sup_name, sup_normal_address, sup_land_address, sup_state_address, sup_city_address,
                sup_pincode_address, cust_id);
    }

    public void deleteAssignSupplierCustomer(int cust_id) {
        delete("assign_supplier_customer", "cust_id=?", cust_id);
    }

    public List<SupplierModel> getAssignSupplierCustomer(int cust_id) {
        // Link rows carry sup_* columns, so they read straight into SupplierModel without a join.
        return list(SupplierModel.class, "SELECT * FROM assign_supplier_customer WHERE cust_id=?", cust_id);
    }

    // ---- suppliers ---------------------------------------------------------------------------

    private static ContentValues supplierValues(int sup_id, String sup_add_by, String add_dt, String sup_name, String sup_pic_lst,
            int sup_type_id, String sup_type_name, int sup_status, String sup_status_name, String sup_lat, String sup_long,
            String sup_cont_name, String sup_cont_number, String sup_cont_email, String sup_alt_cont_name,
            String sup_alt_cont_number, String sup_alt_cont_email, String timing_from, String timing_to,
            String sup_normal_address, String sup_land_address, String sup_state_address, String sup_city_address,
            String sup_pincode_address, String sup_drug_lic_no, String sup_tin_no, String sup_estab_no, String sup_vat_no,
            String sup_remarks, int sup_assign, String sup_special_disc_applicable, int hidden, int visit_count,
            int total_order_count, int total_price, int order_count, int daily_visit_count, int daily_order_count,
            int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
            int monthly_visit_count, int monthly_order_count, int monthly_total_price, int yearly_visit_count,
            int yearly_order_count, int yearly_total_price, String sup_special_disc_per, int sup_user_type_user_applicable,
            String sup_user_name, String sup_user_number, String sup_user_email, boolean is_offline, String operaion_type,
            int is_company_supplier) {
        // Maps the parameters onto the suppliers columns; sup_special_disc_per arrives as text and
        // is parsed, so blank or invalid input stores 0.
        return cv("sup_id", sup_id, "sup_add_by", sup_add_by, "add_dt", add_dt, "sup_name", sup_name, "sup_pic_lst", sup_pic_lst,
                "sup_type_id", sup_type_id, "sup_type_name", sup_type_name, "sup_status", sup_status, "sup_status_name",
                sup_status_name, "sup_lat", sup_lat, "sup_long", sup_long, "sup_cont_name", sup_cont_name, "sup_cont_number",
                sup_cont_number, "sup_cont_email", sup_cont_email, "sup_alt_cont_name", sup_alt_cont_name, "sup_alt_cont_number",
                sup_alt_cont_number, "sup_alt_cont_email", sup_alt_cont_email, "sup_normal_address", sup_normal_address,
                "sup_land_address", sup_land_address, "sup_state_address", sup_state_address, "sup_city_address",
                sup_city_address, "sup_pincode_address", sup_pincode_address, "sup_drug_lic_no", sup_drug_lic_no, "sup_tin_no",
                sup_tin_no, "sup_estab_no", sup_estab_no, "sup_vat_no", sup_vat_no, "sup_remarks", sup_remarks,
                "sup_special_disc_applicable", sup_special_disc_applicable, "hidden", hidden, "visit_count", visit_count,
                "total_order_count", total_order_count, "total_price", total_price, "order_count", order_count,
                "daily_visit_count", daily_visit_count, "daily_order_count", daily_order_count, "daily_total_price",
                daily_total_price, "weekly_visit_count", weekly_visit_count, "weekly_order_count", weekly_order_count,
                "weekly_total_price", weekly_total_price, "monthly_visit_count", monthly_visit_count, "monthly_order_count",
                monthly_order_count, "monthly_total_price", monthly_total_price, "yearly_visit_count", yearly_visit_count,
                "yearly_order_count", yearly_order_count, "yearly_total_price", yearly_total_price, "sup_special_disc_per",
                parseFloat(sup_special_disc_per), "sup_user_type_user_applicable", sup_user_type_user_applicable, "sup_user_name",
                sup_user_name, "sup_user_number", sup_user_number, "sup_user_email", sup_user_email, "is_offline", is_offline,
                "operaion_type", operaion_type, "is_company_supplier", is_company_supplier);
    }

    public int addSuppliersByAPI(int sup_id, String sup_add_by, String add_dt, String sup_name, String sup_pic_lst,
            int sup_type_id, String sup_type_name, int sup_status, String sup_status_name, String sup_lat, String sup_long,
            String sup_cont_name, String sup_cont_number, String sup_cont_email, String sup_alt_cont_name,
            String sup_alt_cont_number, String sup_alt_cont_email, String timing_from, String timing_to,
            String sup_normal_address, String sup_land_address, String sup_state_address, String sup_city_address,
            String sup_pincode_address, String sup_drug_lic_no, String sup_tin_no, String sup_estab_no, String sup_vat_no,
            String sup_remarks, int sup_assign, String sup_special_disc_applicable, int hidden, int visit_count,
            int total_order_count, int total_price, int order_count, int daily_visit_count, int daily_order_count,
            int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
            int monthly_visit_count, int monthly_order_count, int monthly_total_price, int yearly_visit_count,
            int yearly_order_count, int yearly_total_price, String sup_special_disc_per, int sup_user_type_user_applicable,
            String sup_user_name, String sup_user_number, String sup_user_email, boolean is_offline, String operaion_type,
            int is_company_supplier) {
        // Replaces on the UNIQUE sup_id: the old row is deleted, the new one gets a new local id,
        // and columns not written here, such as last_ord_sup_assign_name, go back to NULL.
        return (int) replace("suppliers", supplierValues(sup_id, sup_add_by, add_dt, sup_name, sup_pic_lst, sup_type_id,
                sup_type_name, sup_status, sup_status_name, sup_lat, sup_long, sup_cont_name, sup_cont_number, sup_cont_email,
                sup_alt_cont_name, sup_alt_cont_number, sup_alt_cont_email, timing_from, timing_to, sup_normal_address,
                sup_land_address, sup_state_address, sup_city_address, sup_pincode_address, sup_drug_lic_no, sup_tin_no,
                sup_estab_no, sup_vat_no, sup_remarks, sup_assign, sup_special_disc_applicable, hidden, visit_count,
                total_order_count, total_price, order_count, daily_visit_count, daily_order_count, daily_total_price,
                weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count,
                monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price, sup_special_disc_per,
                sup_user_type_user_applicable, sup_user_name, sup_user_number, sup_user_email, is_offline, operaion_type,
                is_company_supplier));
    }

    public int updateSuppliersByAPI(int sup_id, String sup_add_by, String add_dt, String sup_name, String sup_pic_lst,
            int sup_type_id, String sup_type_name, int sup_status, String sup_status_name, String sup_lat, String sup_long,
            String sup_cont_name, String sup_cont_number, String sup_cont_email, String sup_alt_cont_name,
            String sup_alt_cont_number, String sup_alt_cont_email, String timing_from, String timing_to,
            String sup_normal_address, String sup_land_address, String sup_state_address, String sup_city_address,
            String sup_pincode_address, String sup_drug_lic_no, String sup_tin_no, String sup_estab_no, String sup_vat_no,
            String sup_remarks, int sup_assign, String sup_special_disc_applicable, int hidden, int visit_count,
            int total_order_count, int total_price, int order_count, int daily_visit_count, int daily_order_count,
            int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
            int monthly_visit_count, int monthly_order_count, int monthly_total_price, int yearly_visit_count,
            int yearly_order_count, int yearly_total_price, String sup_special_disc_per, int sup_user_type_user_applicable,
            String sup_user_name, String sup_user_number, String sup_user_email, boolean is_offline, String operaion_type,
            int is_company_supplier) {
        // Updated in place by sup_id, keeping the local id and the columns not written here.
        return update("suppliers", supplierValues(sup_id, sup_add_by, add_dt, sup_name, sup_pic_lst, sup_type_id, sup_type_name,
                sup_status, sup_status_name, sup_lat, sup_long, sup_cont_name, sup_cont_number, sup_cont_email, sup_alt_cont_name,
                sup_alt_cont_number, sup_alt_cont_email, timing_from, timing_to, sup_normal_address, sup_land_address,
                sup_state_address, sup_city_address, sup_pincode_address, sup_drug_lic_no, sup_tin_no, sup_estab_no, sup_vat_no,
                sup_remarks, sup_assign, sup_special_disc_applicable, hidden, visit_count, total_order_count, total_price,
                order_count, daily_visit_count, daily_order_count, daily_total_price, weekly_visit_count, weekly_order_count,
                weekly_total_price, monthly_visit_count, monthly_order_count, monthly_total_price, yearly_visit_count,
                yearly_order_count, yearly_total_price, sup_special_disc_per, sup_user_type_user_applicable, sup_user_name,
                sup_user_number, sup_user_email, is_offline, operaion_type, is_company_supplier), "sup_id=?", sup_id);
    }

    /** A supplier made offline: kept with is_offline set until the sync has sent it. */
    public int addSuppliers(int sup_id, String sup_name, String sup_type_name, String sup_type_id, String sup_lat, String sup_long,
                            String sup_cont_name, String sup_cont_number, String sup_cont_email, String sup_alt_cont_name,
                            String sup_alt_cont_number, String sup_alt_cont_email, String sup_normal_address, String sup_land_address,
                            String sup_state_address, String sup_city_address, String sup_pincode_address, String sup_drug_lic_no,
                            String sup_tin_no, String sup_estab_no, String sup_vat_no, String sup_remarks,
                            String sup_special_disc_applicable, String sup_special_disc_per, int sup_user_type_user_applicable,
                            String sup_user_email, String sup_user_number, String sup_user_name, int hidden, boolean is_offline,
                            String operaion_type, String sup_add_by, int is_company_supplier, String add_dt) {
        // A new offline supplier is always stored with sup_status 1 and the status name active.
        return (int) replace("suppliers", cv("sup_id", sup_id, "sup_name", sup_name, "sup_type_name", sup_type_name,
                "sup_type_id", sup_type_id, "sup_lat", sup_lat, "sup_long", sup_long, "sup_cont_name", sup_cont_name,
                "sup_cont_number", sup_cont_number, "sup_cont_email", sup_cont_email, "sup_alt_cont_name", sup_alt_cont_name,
                "sup_alt_cont_number", sup_alt_cont_number, "sup_alt_cont_email", sup_alt_cont_email,
                "sup_normal_address", sup_normal_address, "sup_land_address", sup_land_address, "sup_state_address", sup_state_address,
                "sup_city_address", sup_city_address, "sup_pincode_address", sup_pincode_address, "sup_drug_lic_no", sup_drug_lic_no,
                "sup_tin_no", sup_tin_no, "sup_estab_no", sup_estab_no, "sup_vat_no", sup_vat_no, "sup_remarks", sup_remarks,
                "sup_special_disc_applicable", sup_special_disc_applicable, "sup_special_disc_per", parseFloat(sup_special_disc_per),
                "sup_user_type_user_applicable", sup_user_type_user_applicable, "sup_user_email", sup_user_email,
                "sup_user_number", sup_user_number, "sup_user_name", sup_user_name, "hidden", hidden, "is_offline", is_offline,
                "operaion_type", operaion_type, "sup_add_by", sup_add_by, "is_company_supplier", is_company_supplier,
                "add_dt", add_dt, "sup_status", 1, "sup_status_name", "active"));
    }

    /** An offline edit of a supplier (local row id), sent by the sync while is_offline is set. */
    public int updateSuppliers(int id, String sup_name, String sup_type_name, String sup_type_id, String sup_lat, String sup_long,
                               String sup_cont_name, String sup_cont_number, String sup_cont_email, String sup_alt_cont_name,
                               String sup_alt_cont_number, String sup_alt_cont_email, String sup_normal_address, String sup_land_address,
                               String sup_state_address, String sup_city_address, String sup_pincode_address, String sup_drug_lic_no,
                               String sup_tin_no, String sup_estab_no, String sup_vat_no, String sup_remarks,
                               String sup_special_disc_applicable, String sup_special_disc_per, int sup_user_type_user_applicable,
                               String sup_user_email, String sup_user_number, String sup_user_name, boolean is_offline,
                               String operaion_type, String sup_status_name) {
        // Addressed by the local id. sup_status_name is stored as given while sup_status stays as
        // it was.
        return update("suppliers", cv("sup_name", sup_name, "sup_type_name", sup_type_name,
                "sup_type_id", sup_type_id, "sup_lat", sup_lat, "sup_long", sup_long, "sup_cont_name", sup_cont_name,
                "sup_cont_number", sup_cont_number, "sup_cont_email", sup_cont_email, "sup_alt_cont_name", sup_alt_cont_name,
                "sup_alt_cont_number", sup_alt_cont_number, "sup_alt_cont_email", sup_alt_cont_email,
                "sup_normal_address", sup_normal_address, "sup_land_address", sup_land_address, "sup_state_address", sup_state_address,
                "sup_city_address", sup_city_address, "sup_pincode_address", sup_pincode_address, "sup_drug_lic_no", sup_drug_lic_no,
                "sup_tin_no", sup_tin_no, "sup_estab_no", sup_estab_no, "sup_vat_no", sup_vat_no, "sup_remarks", sup_remarks,
                "sup_special_disc_applicable", sup_special_disc_applicable, "sup_special_disc_per", parseFloat(sup_special_disc_per),
                "sup_user_type_user_applicable", sup_user_type_user_applicable, "sup_user_email", sup_user_email,
                "sup_user_number", sup_user_number, "sup_user_name", sup_user_name, "is_offline", is_offline,
                "operaion_type", operaion_type, "sup_status_name", sup_status_name), "id=?", id);
    }

    public boolean CheckIdAvailableinSupplier(int sup_id) {
        // True when a row holds this server id, whatever its offline flag.
        return exists("SELECT 1 FROM suppliers WHERE sup_id=?", sup_id);
    }

    public SupplierModel getSupplierDetails(int sup_id) {
        // Null when the supplier is not stored.
        return one(SupplierModel.class, "SELECT * FROM suppliers WHERE sup_id=?", sup_id);
    }

    /** Every stored supplier; the sync sends those flagged is_offline. */
    public List<SupplierModel> getSupplierLists() {
        // Oldest local row first.
        return list(SupplierModel.class, "SELECT * FROM suppliers ORDER BY id");
    }

    /**
     * Organisation filter for suppliers: only those with a supplier_org link to the organisation
     * are returned. The text already holds a WHERE, so callers append AND conditions and pass
     * org_id as the first argument.
     */
    private static final String SUP_OF_ORG = "SELECT s.* FROM suppliers s WHERE s.sup_id IN (SELECT sup_id FROM supplier_org WHERE org_id=?)";

    public List<SupplierModel> getSupplierLists(int org_id) {
        // Suppliers of the organisation in name order, hidden ones included.
        return list(SupplierModel.class, SUP_OF_ORG + " ORDER BY s.sup_name COLLATE NOCASE", org_id);
    }

    public List<SupplierModel> getSupplierLists(int org_id, String search) {
        return list(SupplierModel.class, SUP_OF_ORG + " AND s.sup_name LIKE ? ORDER BY s.sup_name COLLATE NOCASE", org_id, like(search));
    }

    /** The organisation's suppliers other than the given one. */
    public List<SupplierModel> getSupplierListsbyid(int org_id, String sup_id) {
        // A null sup_id is bound as empty text, which equals no integer id, so every supplier of
        // the organisation is then returned.
        return list(SupplierModel.class, SUP_OF_ORG + " AND s.sup_id<>? ORDER BY s.sup_name COLLATE NOCASE", org_id, sup_id == null ? "" : sup_id);
    }

    /** Hidden suppliers of the organisation in the picked types. */
    public List<SupplierModel> getSupplierBySupplierType(int org_id, String selected, String search) {
        // Arguments in placeholder order: org_id, picked type names, search. Hidden suppliers
        // only, not paged.
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        String where = inNames("s.sup_type_name", selected, a);
        a.add(like(search));
        return list(SupplierModel.class, SUP_OF_ORG + " AND s.hidden=1" + where + " AND s.sup_name LIKE ? ORDER BY s.sup_id DESC", a.toArray());
    }

    public List<SupplierModel> getSupplierBySupplierType(int org_id, String selected, String status, String search) {
        // The first page: Integer.MAX_VALUE admits every id.
        return getSupplierBySupplierType(org_id, selected, status, search, Integer.MAX_VALUE);
    }

    /** A page of visible suppliers with the status, ids below start, newest first. */
    public List<SupplierModel> getSupplierBySupplierType(int org_id, String selected, String status, String search, int start) {
        // Arguments in placeholder order: org_id, lower-case status, type names, search, then the
        // smallest sup_id already shown.
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        a.add(status);
        String where = inNames("s.sup_type_name", selected, a);
        a.add(like(search));
        a.add(start);
        return list(SupplierModel.class, SUP_OF_ORG + " AND LOWER(s.sup_status_name)=? AND s.hidden=0" + where
                + " AND s.sup_name LIKE ? AND s.sup_id<? ORDER BY s.sup_id DESC LIMIT " + PAGE, a.toArray());
    }

    public int getNoOfSupplier(int org_id) {
        // Counts organisation links rather than supplier rows, so a linked supplier that is hidden
        // or not stored still counts.
        return count("SELECT COUNT(*) FROM supplier_org WHERE org_id=?", org_id);
    }

    public int getNoOfSupplier(int org_id, String status, String selected) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        a.add(status);
        // Counts what the paged list can show, without the search.
        return count("SELECT COUNT(*) FROM suppliers s WHERE s.sup_id IN (SELECT sup_id FROM supplier_org WHERE org_id=?)"
                + " AND LOWER(s.sup_status_name)=? AND s.hidden=0" + inNames("s.sup_type_name", selected, a), a.toArray());
    }

    public void changeSupStatus(int sup_id, String status) {
        // sup_status becomes 1 for active in any case, else 0; the name is stored as passed, while
        // the list queries compare it lower-cased.
        update("suppliers", cv("sup_status", "active".equalsIgnoreCase(status) ? 1 : 0, "sup_status_name", status), "sup_id=?", sup_id);
    }

    public void hideUnhide_supplier(int sup_id, int hidden) {
        update("suppliers", cv("hidden", hidden), "sup_id=?", sup_id);
    }

    public void deleteSupplier(int sup_id) {
        // Also removes the supplier's organisation links, its assigned salesmen, and the suppliers
        // assigned to serve it (rows with owner_sup_id equal to this supplier).
        delete("suppliers", "sup_id=?", sup_id);
        deleteSupplierListOrg(sup_id);
        deleteAssignSalesman(sup_id);
        deleteAssignSupplier(sup_id);
    }

    /** The supplier's geo position (the fourth value, a place name, has no column). */
    public void updateSupplierLatLong(int sup_id, String sup_lat, String sup_long, String place) {
        // Only the two coordinate columns change.
        update("suppliers", cv("sup_lat", sup_lat, "sup_long", sup_long), "sup_id=?", sup_id);
    }

    public void updateSupplierLastOrderSupplier(int sup_id, int assign_sup_id, String assign_sup_name) {
        update("suppliers", cv("last_ord_sup_assign_id", assign_sup_id, "last_ord_sup_assign_name", assign_sup_name), "sup_id=?", sup_id);
    }

    /**
     * Writes the last-order supplier together with the period order counts in one update.
     */
    public void updateSupplierLastOrderSupplierWithCount(int sup_id, int assign_sup_id, String assign_sup_name, int daily_order_count,
                                                         int weekly_order_count, int monthly_order_count, int yearly_order_count) {
        update("suppliers", cv("last_ord_sup_assign_id", assign_sup_id, "last_ord_sup_assign_name", assign_sup_name,
                "daily_order_count", daily_order_count, "weekly_order_count", weekly_order_count,
                "monthly_order_count", monthly_order_count, "yearly_order_count", yearly_order_count), "sup_id=?", sup_id);
    }

    /**
     * The customer counterpart, on customers by cust_id.
     */
    public void updateCustomerLastOrderSupplierWithCount(int cust_id, int assign_sup_id, String assign_sup_name, int daily_order_count,
                                                         int weekly_order_count, int monthly_order_count, int yearly_order_count) {
        update("customers", cv("last_ord_sup_assign_id", assign_sup_id, "last_ord_sup_assign_name", assign_sup_name,
                "daily_order_count", daily_order_count, "weekly_order_count", weekly_order_count,
                "monthly_order_count", monthly_order_count, "yearly_order_count", yearly_order_count), "cust_id=?", cust_id);
    }

    // ---- offline supplier queue --------------------------------------------------------------

    public int deleteOfflineSupplier(int id, int res, int sup_id) {
        // Same flow as deleteOfflineCustomer: drop the still-offline row by local id, then repoint
        // the links from the temporary sup_id to res.
        int n = delete("suppliers", "id=? AND is_offline=1", id);
        moveSupplierLinks(sup_id, res);
        return n;
    }

    public int updateOfflineSupplier(int id, int res, int sup_id) {
        // moveSupplierLinks does nothing when res equals the temporary id.
        int n = update("suppliers", cv("sup_id", res, "is_offline", 0), "id=?", id);
        moveSupplierLinks(sup_id, res);
        return n;
    }

    private void moveSupplierLinks(int old_id, int new_id) {
        if (old_id == new_id) return;
        // A supplier's links live in three tables: assigned salesmen, suppliers serving it (keyed
        // by owner_sup_id) and organisation links.
        update("assign_salesman_supplier", cv("sup_id", new_id), "sup_id=?", old_id);
        update("assign_supplier_supplier", cv("owner_sup_id", new_id), "owner_sup_id=?", old_id);
        update("supplier_org", cv("sup_id", new_id), "sup_id=?", old_id);
    }

    // ---- salesmen, suppliers and organisations of a supplier --------------------------------

    public void addAssignSalesmanList(int user_id, String user_fname, int org_id, String user_profile_pic, int route_count,
                                      int customer_count, int sup_id) {
        // Unique on (user_id, sup_id), so a salesman is stored once per supplier.
        replace("assign_salesman_supplier", cv("user_id", user_id, "user_fname", user_fname, "org_id", org_id,
                "user_profile_pic", user_profile_pic, "route_count", route_count, "customer_count", customer_count, "sup_id", sup_id));
    }

    public void deleteAssignSalesman(int sup_id) {
        delete("assign_salesman_supplier", "sup_id=?", sup_id);
    }

    public List<RoutesModel.Assignsalesreplst> getAssignSalesman(int sup_id) {
        return list(RoutesModel.Assignsalesreplst.class, "SELECT * FROM assign_salesman_supplier WHERE sup_id=?", sup_id);
    }

    /** A supplier (sup_id) that serves the supplier owner_sup_id. */
    public void addAssignSupplierList(int sup_id, String sup_name, String sup_normal_address, String sup_land_address,
                                      String sup_state_address, String sup_city_address, String sup_pincode_address, int owner_sup_id) {
        // Unique on (sup_id, owner_sup_id): a supplier is listed once per supplier it serves.
        replace("assign_supplier_supplier", cv("sup_id", sup_id, "sup_name", sup_name, "sup_normal_address", sup_normal_address,
                "sup_land_address", sup_land_address, "sup_state_address", sup_state_address, "sup_city_address", sup_city_address,
                "sup_pincode_address", sup_pincode_address, "owner_sup_id", owner_sup_id));
    }

    public void deleteAssignSupplier(int owner_sup_id) {
        delete("assign_supplier_supplier", "owner_sup_id=?", owner_sup_id);
    }

    public List<SupplierModel> getAssignSupplier(int owner_sup_id) {
        return list(SupplierModel.class, "SELECT * FROM assign_supplier_supplier WHERE owner_sup_id=?", owner_sup_id);
    }

    public void addSupplierOrgList(int org_id, int sup_id) {
        // Unique on (org_id, sup_id). Replacing an existing link through this method writes no
        // counts, so the period counts stored by addSupplierOrgListWithCount become NULL.
        replace("supplier_org", cv("org_id", org_id, "sup_id", sup_id));
    }

    public void addSupplierOrgListWithCount(int org_id, int sup_id, int daily_visit_count, int daily_order_count, int daily_total_price,
                                            int weekly_visit_count, int weekly_order_count, int weekly_total_price,
                                            int monthly_visit_count, int monthly_order_count, int monthly_total_price,
                                            int yearly_visit_count, int yearly_order_count, int yearly_total_price) {
        // The same link with its twelve period counts.
        replace("supplier_org", cv("org_id", org_id, "sup_id", sup_id, "daily_visit_count", daily_visit_count,
                "daily_order_count", daily_order_count, "daily_total_price", daily_total_price, "weekly_visit_count", weekly_visit_count,
                "weekly_order_count", weekly_order_count, "weekly_total_price", weekly_total_price,
                "monthly_visit_count", monthly_visit_count, "monthly_order_count", monthly_order_count,
                "monthly_total_price", monthly_total_price, "yearly_visit_count", yearly_visit_count,
                "yearly_order_count", yearly_order_count, "yearly_total_price", yearly_total_price));
    }

    public void deleteSupplierListOrg(int sup_id) {
        delete("supplier_org", "sup_id=?", sup_id);
    }

    public List<OrganizationModel> getSupplierOrg(int sup_id) {
        // LEFT JOIN keeps links whose organisation is not stored; those come back with org_name
        // and status_name null.
        return list(OrganizationModel.class, "SELECT so.org_id, o.org_name, o.status_name FROM supplier_org so LEFT JOIN organization o ON o.org_id=so.org_id WHERE so.sup_id=?", sup_id);
    }

    // ---- routes ------------------------------------------------------------------------------

    private static ContentValues routeValues(String route_id, String route_name, String org_id, String org_name, String route_status,
                                             String status_name, String add_dt, String route_notes, int total_order_count,
                                             int total_order_amnt, int total_visit_count, int daily_visit_count, int daily_order_count,
                                             int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
                                             int monthly_visit_count, int monthly_order_count, int monthly_total_price,
                                             int yearly_visit_count, int yearly_order_count, int yearly_total_price) {
        // Two parameters land under other names: total_order_amnt in total_price and
        // total_visit_count in visit_count.
        return cv("route_id", route_id, "route_name", route_name, "org_id", org_id, "org_name", org_name,
                "route_status", route_status, "status_name", status_name, "add_dt", add_dt, "route_notes", route_notes,
                "total_order_count", total_order_count, "total_price", total_order_amnt, "visit_count", total_visit_count,
                "daily_visit_count", daily_visit_count, "daily_order_count", daily_order_count, "daily_total_price", daily_total_price,
                "weekly_visit_count", weekly_visit_count, "weekly_order_count", weekly_order_count, "weekly_total_price", weekly_total_price,
                "monthly_visit_count", monthly_visit_count, "monthly_order_count", monthly_order_count,
                "monthly_total_price", monthly_total_price, "yearly_visit_count", yearly_visit_count,
                "yearly_order_count", yearly_order_count, "yearly_total_price", yearly_total_price);
    }

    public int addRouteByAPI(String route_id, String route_name, String org_id, String org_name, String route_status,
                             String status_name, String add_dt, String route_notes, int total_order_count,
                             int total_order_amnt, int total_visit_count, int daily_visit_count, int daily_order_count,
                             int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
                             int monthly_visit_count, int monthly_order_count, int monthly_total_price,
                             int yearly_visit_count, int yearly_order_count, int yearly_total_price) {
        // routes is keyed by route_id, so a re-sync replaces the row.
        return (int) replace("routes", routeValues(route_id, route_name, org_id, org_name, route_status, status_name, add_dt,
                route_notes, total_order_count, total_order_amnt, total_visit_count, daily_visit_count, daily_order_count,
                daily_total_price, weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count,
                monthly_order_count, monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price));
    }

    public int updateRouteByAPI(String route_id, String route_name, String org_id, String org_name, String route_status,
                                String status_name, String add_dt, String route_notes, int total_order_count,
                                int total_order_amnt, int total_visit_count, int daily_visit_count, int daily_order_count,
                                int daily_total_price, int weekly_visit_count, int weekly_order_count, int weekly_total_price,
                                int monthly_visit_count, int monthly_order_count, int monthly_total_price,
                                int yearly_visit_count, int yearly_order_count, int yearly_total_price) {
        return update("routes", routeValues(route_id, route_name, org_id, org_name, route_status, status_name, add_dt,
                route_notes, total_order_count, total_order_amnt, total_visit_count, daily_visit_count, daily_order_count,
                daily_total_price, weekly_visit_count, weekly_order_count, weekly_total_price, monthly_visit_count,
                monthly_order_count, monthly_total_price, yearly_visit_count, yearly_order_count, yearly_total_price),
                "route_id=?", route_id);
    }

    public boolean CheckIdAvailableRoute(int route_id) {
        return exists("SELECT 1 FROM routes WHERE route_id=?", route_id);
    }

    /** Routes with the names of their customers and salesmen; a route with customers is enabled (the full row). */
    private List<RoutesModel> routes(String sql, Object... args) {
        // Each route costs two more queries, for its customer names and its salesman names, both
        // taken from the link tables rather than the customer and salesman tables.
        List<RoutesModel> out = list(RoutesModel.class, sql, args);
        for (RoutesModel r : out) {
            r.setCust_list_route(texts("SELECT cust_name FROM route_customer WHERE route_id=?", r.getRoute_id()));
            r.setSalesman_list(texts("SELECT user_fname FROM route_salesman WHERE route_id=?", r.getRoute_id()));
            r.setRouteEnable(!r.getCust_list_route().isEmpty());
        }
        return out;
    }

    public RoutesModel getRouteDetails(int route_id) {
        // Only the route row: unlike the lists, the customer and salesman names are not filled in.
        return one(RoutesModel.class, "SELECT * FROM routes WHERE route_id=?", route_id);
    }

    public List<RoutesModel> getRouteLists(int org_id) {
        // Routes of the organisation in name order, with their names filled in.
        return routes("SELECT * FROM routes WHERE org_id=? ORDER BY route_name COLLATE NOCASE", org_id);
    }

    public List<RoutesModel> getRouteLists(int org_id, String search) {
        return routes("SELECT * FROM routes WHERE org_id=? AND route_name LIKE ? ORDER BY route_name COLLATE NOCASE",
                org_id, like(search));
    }

    public List<RoutesModel> getRouteLists(int org_id, String search, String status) {
        // The first page of routes, as with customers.
        return getRouteListsById(org_id, search, status, Integer.MAX_VALUE);
    }

    /** A page of routes with the status, ids below start, newest first. */
    public List<RoutesModel> getRouteListsById(int org_id, String search, String status, int start) {
        // Arguments in placeholder order: org_id, search, lower-case status, then the smallest
        // route_id already shown.
        return routes("SELECT * FROM routes WHERE org_id=? AND route_name LIKE ? AND LOWER(status_name)=?"
                + " AND route_id<? ORDER BY route_id DESC LIMIT " + PAGE, org_id, like(search), status, start);
    }

    public int getNoOfRoute(int org_id) {
        // Every route of the organisation, whatever its status.
        return count("SELECT COUNT(*) FROM routes WHERE org_id=?", org_id);
    }

    public int getNoOfRoute(int org_id, String status) {
        return count("SELECT COUNT(*) FROM routes WHERE org_id=? AND LOWER(status_name)=?", org_id, status);
    }

    public void changeRouteStatus(int route_id, String status) {
        // route_status becomes 1 for active in any case, else 0; the name is stored as given.
        update("routes", cv("route_status", "active".equalsIgnoreCase(status) ? 1 : 0, "status_name", status), "route_id=?", route_id);
    }

    public void deleteRoute(int route_id) {
        // Also removes the route's customer and salesman links; the customers' own cust_route_id
        // is cleared only by deleteRouteIdAvailableinCustomer.
        delete("routes", "route_id=?", route_id);
        deleteRouteCustomerList(route_id);
        deleteRouteSalesmanList(route_id);
    }

    public void addRouteCustomerList(int cust_id, String cust_name, int route_id, int org_id) {
        // Unique on (cust_id, route_id), so a customer can be on several routes but once on each.
        replace("route_customer", cv("cust_id", cust_id, "cust_name", cust_name, "route_id", route_id, "org_id", org_id));
    }

    public void deleteRouteCustomerList(int route_id) {
        delete("route_customer", "route_id=?", route_id);
    }

    /** The customers on a route, from the customer records where present. */
    public List<CustomerModel> getRouteCustomerLists(int route_id, int org_id, String search) {
        // Starts from the links and LEFT JOINs the customer rows. For a link whose customer is not
        // stored, c.* is all NULL and the later rc.cust_id and rc.cust_name columns still fill the
        // id and name, because fill skips NULLs and lets a later column of the same name win.
        return list(CustomerModel.class, "SELECT c.*, rc.cust_id AS cust_id, rc.cust_name AS cust_name FROM route_customer rc"
                + " LEFT JOIN customers c ON c.cust_id=rc.cust_id WHERE rc.route_id=? AND rc.org_id=? AND rc.cust_name LIKE ?"
                + " ORDER BY rc.cust_name COLLATE NOCASE", route_id, org_id, like(search));
    }

    public void addRouteSalesmanList(int user_id, String user_fname, int route_id, int org_id) {
        // Unique on (user_id, route_id).
        replace("route_salesman", cv("user_id", user_id, "user_fname", user_fname, "route_id", route_id, "org_id", org_id));
    }

    public void deleteRouteSalesmanList(int route_id) {
        delete("route_salesman", "route_id=?", route_id);
    }

    // ---- salesmen ----------------------------------------------------------------------------

    private static ContentValues salesmanValues(int user_id, String user_fname, String user_email, String user_number, int status,
                                                String user_profile_pic, String add_dt, int visit, int order, String total_marks,
                                                int amount, int daily_visit_count, int daily_order_count, int daily_total_price,
                                                int weekly_visit_count, int weekly_order_count, int weekly_total_price,
                                                int monthly_visit_count, int monthly_order_count, int monthly_total_price,
                                                int yearly_visit_count, int yearly_order_count, int yearly_total_price, String status_name,
                                                String checkin_status, String check_inTime, String check_outTime,
                                                String checkin_selfi_image, Double checkin_latitude, Double checkin_longitude,
                                                Double checkout_latitude, Double checkout_longitude) {
        // The order parameter is stored in order_count; the alias order in SALESMEN reads it back
        // into the model.
        return cv("user_id", user_id, "user_fname", user_fname, "user_email", user_email, "user_number", user_number,
                "status", status, "user_profile_pic", user_profile_pic, "add_dt", add_dt, "visit", visit, "order_count", order,
                "total_marks", total_marks, "amount", amount, "daily_visit_count", daily_visit_count, "daily_order_count", daily_order_count,
                "daily_total_price", daily_total_price, "weekly_visit_count", weekly_visit_count, "weekly_order_count", weekly_order_count,
                "weekly_total_price", weekly_total_price, "monthly_visit_count", monthly_visit_count,
                "monthly_order_count", monthly_order_count, "monthly_total_price", monthly_total_price,
                "yearly_visit_count", yearly_visit_count, "yearly_order_count", yearly_order_count,
                "yearly_total_price", yearly_total_price, "status_name", status_name, "checkin_status", checkin_status,
                "check_inTime", check_inTime, "check_outTime", check_outTime, "checkin_selfi_image", checkin_selfi_image,
                "checkin_latitude", checkin_latitude, "checkin_longitude", checkin_longitude,
                "checkout_latitude", checkout_latitude, "checkout_longitude", checkout_longitude);
    }

    /** The 13th value repeats the daily visit count in every caller; the daily count is taken once. */
    public long addSalesMan(int user_id, String user_fname, String user_email, String user_number, int status,
                            String user_profile_pic, String add_dt, int visit, int order, String total_marks, int amount,
                            int daily_visit_count, int daily_visit_count_again, int daily_order_count, int daily_total_price,
                            int weekly_visit_count, int weekly_order_count, int weekly_total_price, int monthly_visit_count,
                            int monthly_order_count, int monthly_total_price, int yearly_visit_count, int yearly_order_count,
                            int yearly_total_price, String status_name, String checkin_status, String check_inTime,
                            String check_outTime, String checkin_selfi_image, Double checkin_latitude, Double checkin_longitude,
                            Double checkout_latitude, Double checkout_longitude) {
        // salesman is keyed by user_id, and salesmanValues writes every column of that table, so a
        // replace loses nothing.
        return replace("salesman", salesmanValues(user_id, user_fname, user_email, user_number, status, user_profile_pic, add_dt,
                visit, order, total_marks, amount, daily_visit_count, daily_order_count, daily_total_price, weekly_visit_count,
                weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count, monthly_total_price,
                yearly_visit_count, yearly_order_count, yearly_total_price, status_name, checkin_status, check_inTime,
                check_outTime, checkin_selfi_image, checkin_latitude, checkin_longitude, checkout_latitude, checkout_longitude));
    }

    public int updateSalesMan(int user_id, String user_fname, String user_email, String user_number, int status,
                              String user_profile_pic, String add_dt, int visit, int order, String total_marks, int amount,
                              int daily_visit_count, int daily_visit_count_again, int daily_order_count, int daily_total_price,
                              int weekly_visit_count, int weekly_order_count, int weekly_total_price, int monthly_visit_count,
                              int monthly_order_count, int monthly_total_price, int yearly_visit_count, int yearly_order_count,
                              int yearly_total_price, String status_name, String checkin_status, String check_inTime,
                              String check_outTime, String checkin_selfi_image, Double checkin_latitude, Double checkin_longitude,
                              Double checkout_latitude, Double checkout_longitude) {
        // Updated in place by user_id.
        return update("salesman", salesmanValues(user_id, user_fname, user_email, user_number, status, user_profile_pic, add_dt,
                visit, order, total_marks, amount, daily_visit_count, daily_order_count, daily_total_price, weekly_visit_count,
                weekly_order_count, weekly_total_price, monthly_visit_count, monthly_order_count, monthly_total_price,
                yearly_visit_count, yearly_order_count, yearly_total_price, status_name, checkin_status, check_inTime,
                check_outTime, checkin_selfi_image, checkin_latitude, checkin_longitude, checkout_latitude, checkout_longitude),
                "user_id=?", user_id);
    }

    public boolean CheckIdAvailableSalesman(int user_id) {
        return exists("SELECT 1 FROM salesman WHERE user_id=?", user_id);
    }

    public void deleteSalesman(int user_id) {
        // Removes the salesman row alone.
        delete("salesman", "user_id=?", user_id);
    }

    public void changeSalesmanStatus(int user_id, String status) {
        // status becomes 1 for active in any case, else 0; status_name is stored as given.
        update("salesman", cv("status", "active".equalsIgnoreCase(status) ? 1 : 0, "status_name", status), "user_id=?", user_id);
    }

    /** The check-in state pushed for a salesman. */
    public void updateSalesmanCheckIn(String checkin_status, String user_id) {
        // Only the check-in status; positions and times stay as last stored.
        update("salesman", cv("checkin_status", checkin_status), "user_id=?", user_id);
    }

    public void addSalesmanOrgList(int org_id, int user_id) {
        // Unique on (org_id, user_id).
        replace("salesman_org", cv("org_id", org_id, "user_id", user_id));
    }

    public void deleteSalesmanOrgList(int user_id) {
        delete("salesman_org", "user_id=?", user_id);
    }

    public int getNoOfSalesman(int org_id) {
        // Counts organisation links, not salesman rows.
        return count("SELECT COUNT(*) FROM salesman_org WHERE org_id=?", org_id);
    }

    // ---- route filters (names picked as "'A','B'"; none picked = any) ------------------------

    /** Names of the salesmen assigned to the organisation's routes. */
    public List<String> getRouteListsBySalTypeName(int org_id) {
        // Taken from the route links, so only salesmen on at least one route appear, each name
        // once.
        return texts("SELECT DISTINCT user_fname FROM route_salesman WHERE org_id=?", org_id);
    }

    /** Names of the customers assigned to the organisation's routes. */
    public List<String> getRouteListsByCustTypeName(int org_id) {
        return texts("SELECT DISTINCT cust_name FROM route_customer WHERE org_id=?", org_id);
    }

    /** Names of all the organisation's salesmen. */
    public List<String> getSalName(int org_id) {
        // Inner join: a salesman needs both a row and an organisation link.
        return texts("SELECT DISTINCT s.user_fname FROM salesman s JOIN salesman_org so ON so.user_id=s.user_id WHERE so.org_id=?", org_id);
    }

    /** Names of all the organisation's customers. */
    public List<String> getCustName(int org_id) {
        // Each distinct name once, hidden customers included.
        return texts("SELECT DISTINCT cust_name FROM customers WHERE cust_org_id=?", org_id);
    }

    /** Routes with one of the picked salesmen (any salesman when none is picked). */
    public List<RoutesModel> getRouteListsBySalType(int org_id, String selected) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        // WHERE 1=1 gives inNames' leading AND something to attach to. With no name picked the
        // subquery lists every route that has any salesman, so routes without one are left out.
        // Arguments: org_id, then the names.
        return routes("SELECT * FROM routes WHERE org_id=? AND route_id IN (SELECT route_id FROM route_salesman"
                + " WHERE 1=1" + inNames("user_fname", selected, a) + ") ORDER BY route_id DESC", a.toArray());
    }

    public List<RoutesModel> getRouteListsBySalUnassign(int org_id) {
        // Routes with no salesman link at all, newest id first.
        return routes("SELECT * FROM routes WHERE org_id=? AND route_id NOT IN (SELECT route_id FROM route_salesman)"
                + " ORDER BY route_id DESC", org_id);
    }

    /** Routes with one of the picked customers (any customer when none is picked). */
    public List<RoutesModel> getRouteListsByCustType(int org_id, String selected) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        // Same shape as getRouteListsBySalType, over the customer links.
        return routes("SELECT * FROM routes WHERE org_id=? AND route_id IN (SELECT route_id FROM route_customer"
                + " WHERE 1=1" + inNames("cust_name", selected, a) + ") ORDER BY route_id DESC", a.toArray());
    }

    public List<RoutesModel> getRouteListsByCustUnassign(int org_id) {
        // Routes with no customer link at all, newest id first.
        return routes("SELECT * FROM routes WHERE org_id=? AND route_id NOT IN (SELECT route_id FROM route_customer)"
                + " ORDER BY route_id DESC", org_id);
    }

    // ---- products ----------------------------------------------------------------------------

    private static ContentValues productValues(int prod_id, String prod_sku, String prod_name, int status, String status_name,
                                               String prod_stock, String prod_min_qty, String prod_price, String uom_name,
                                               String uom_qty, String user_fname, String brand_name, String prod_image, String add_by,
                                               int cust_type_id, int sup_type_id, int prod_vat, int org_id, String add_dt,
                                               String gst, String mrp, int unit_per_cases) {
        // prod_price, gst and mrp arrive as text and are parsed, blank or invalid values storing
        // 0.
        return cv("prod_id", prod_id, "prod_sku", prod_sku, "prod_name", prod_name, "status", status, "status_name", status_name,
                "prod_stock", prod_stock, "prod_min_qty", prod_min_qty, "prod_price", parseFloat(prod_price), "uom_name", uom_name,
                "uom_qty", uom_qty, "user_fname", user_fname, "brand_name", brand_name, "prod_image", prod_image, "add_by", add_by,
                "cust_type_id", cust_type_id, "sup_type_id", sup_type_id, "prod_vat", prod_vat, "org_id", org_id, "add_dt", add_dt,
                "gst", parseFloat(gst), "mrp", parseFloat(mrp), "unit_per_cases", unit_per_cases);
    }

    public int addProducts(int prod_id, String prod_sku, String prod_name, int status, String status_name, String prod_stock,
                           String prod_min_qty, String prod_price, String uom_name, String uom_qty, String user_fname,
                           String brand_name, String prod_image, String add_by, int cust_type_id, int sup_type_id, int prod_vat,
                           int org_id, String add_dt, String gst, String mrp, int unit_per_cases) {
        // products is keyed by prod_id, so a re-sync replaces the row.
        return (int) replace("products", productValues(prod_id, prod_sku, prod_name, status, status_name, prod_stock, prod_min_qty,
                prod_price, uom_name, uom_qty, user_fname, brand_name, prod_image, add_by, cust_type_id, sup_type_id, prod_vat,
                org_id, add_dt, gst, mrp, unit_per_cases));
    }

    public int updateProducts(int prod_id, String prod_sku, String prod_name, int status, String status_name, String prod_stock,
                              String prod_min_qty, String prod_price, String uom_name, String uom_qty, String user_fname,
                              String brand_name, String prod_image, String add_by, int cust_type_id, int sup_type_id, int prod_vat,
                              int org_id, String add_dt, String gst, String mrp, int unit_per_cases) {
        return update("products", productValues(prod_id, prod_sku, prod_name, status, status_name, prod_stock, prod_min_qty,
                prod_price, uom_name, uom_qty, user_fname, brand_name, prod_image, add_by, cust_type_id, sup_type_id, prod_vat,
                org_id, add_dt, gst, mrp, unit_per_cases), "prod_id=?", prod_id);
    }

    public boolean CheckIdAvailableProduct(int prod_id) {
        return exists("SELECT 1 FROM products WHERE prod_id=?", prod_id);
    }

    /** The customer type (or supplier type) a product is offered to. */
    public void addProductsCustSupType(int prod_id, String sku, int cust_type_id, int sup_type_id) {
        // Unique on (prod_id, cust_type_id, sup_type_id); the lookup in PRODUCTS_FOR_TYPE ignores
        // a side that is 0.
        replace("product_cust_sup_type", cv("prod_id", prod_id, "sku", sku, "cust_type_id", cust_type_id, "sup_type_id", sup_type_id));
    }

    public void deleteProductsCustSupType(int prod_id) {
        delete("product_cust_sup_type", "prod_id=?", prod_id);
    }

    /** The category a product belongs to. */
    public int addProductCategory(int cat_parent_id, int prod_id, int cat_id, String cat_name, String sku_prefix, int is_parent) {
        // Unique on (prod_id, cat_id): one row per category of a product.
        return (int) replace("product_category", cv("cat_parent_id", cat_parent_id, "prod_id", prod_id, "cat_id", cat_id,
                "cat_name", cat_name, "sku_prefix", sku_prefix, "is_parent", is_parent));
    }

    public void deleteProductCategory(int prod_id) {
        delete("product_category", "prod_id=?", prod_id);
    }

    /** A category of the company's catalogue. */
    public int addProductCategoryNew(int cat_id, String cat_name, String status_name, String sku_prefix, String add_dt) {
        // category is keyed by cat_id.
        return (int) replace("category", cv("cat_id", cat_id, "cat_name", cat_name, "status_name", status_name,
                "sku_prefix", sku_prefix, "add_dt", add_dt));
    }

    public List<String> getProdCategory() {
        // Category names in name order.
        return texts("SELECT cat_name FROM category ORDER BY cat_name COLLATE NOCASE");
    }

    /**
     * Products of the organisation offered to a customer type or a supplier type. Pass 0 for the
     * side not wanted: the <>0 tests make a 0 match nothing, so a link row with sup_type_id 0 does
     * not pull in products for a caller whose sup_type_id is 0. Example: customer type 4 with
     * supplier type 0 finds links whose cust_type_id is 4. mrp is also read into cases_price.
     */
    private static final String PRODUCTS_FOR_TYPE = "SELECT *, mrp AS cases_price FROM products WHERE org_id=?"
            + " AND prod_id IN (SELECT prod_id FROM product_cust_sup_type WHERE (cust_type_id=? AND cust_type_id<>0)"
            + " OR (sup_type_id=? AND sup_type_id<>0))";

    /** The products offered to the customer type (or supplier type) in the organisation. */
    public List<ProductModel> getProducts(String search, int cust_type_id, int sup_type_id, int org_id) {
        // Arguments in placeholder order: org_id, customer type, supplier type, search.
        return list(ProductModel.class, PRODUCTS_FOR_TYPE + " AND prod_name LIKE ? ORDER BY prod_name COLLATE NOCASE",
                org_id, cust_type_id, sup_type_id, like(search));
    }

    /** As getProducts, in the picked categories ("'A','B'"). */
    public List<ProductModel> getProductsByCategory(int cust_type_id, int sup_type_id, String selected, int org_id) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        a.add(cust_type_id);
        a.add(sup_type_id);
        // No picked category adds no category condition at all, so every product offered to the
        // type is listed.
        String in = inNames("cat_name", selected, a);
        return list(ProductModel.class, PRODUCTS_FOR_TYPE + (in.isEmpty() ? "" : " AND prod_id IN (SELECT prod_id FROM product_category WHERE 1=1"
                + in + ")") + " ORDER BY prod_name COLLATE NOCASE", a.toArray());
    }

    // ---- catalogue and price lists of the order booking (OW_* tables, one row per server model) ----

    private void replaceAll(String table, List<?> models) {
        // Writes the whole list in one transaction, each model's plain fields replacing the row
        // with the same primary key. A throw from any row skips setTransactionSuccessful, so
        // endTransaction rolls back every row of the list. Rows missing from the list are not
        // removed.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object m : models) {
                db.insertWithOnConflict(table, null, cvOf(m), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void add_OWProduct_Cat(List<Model_OW_Product_Categories> list) {
        replaceAll("ow_product_categories", list);
    }

    public void add_OWProduct(List<Model_OW_PRODUCT> list) {
        // ow_product is keyed by product_id; a replace resets is_changed to its default 0 unless
        // the model has a field of that name.
        replaceAll("ow_product", list);
    }

    public void add_OWProduct_Variant(List<Model_OW_Product_Variants> list) {
        replaceAll("ow_product_variants", list);
    }

    public void add_OW_pricelist_cust_sup_type(List<Model_OW_Pricelist_Cust_Sup_Type> list) {
        replaceAll("ow_pricelist_cust_sup_type", list);
    }

    public void add_OW_org_pricelist(List<Model_OW_Org_PriceList> list) {
        replaceAll("ow_org_pricelist", list);
    }

    public void add_OWProduct_Attributes_Master(List<Model_OW_Attributes> list) {
        replaceAll("ow_attributes", list);
    }

    public void add_OWProduct_Attributes_Product(List<Model_OW_Product_Attributes> list) {
        replaceAll("ow_product_attributes", list);
    }

    public void add_OWProduct_PriceListMaster(List<Model_OW_Product_PriceList_Master> list) {
        replaceAll("ow_pricelist_master", list);
    }

    public void add_OWProduct_PriceList(List<Model_OW_Product_PriceList> list) {
        // Replacing a price-list row likewise resets is_deleted to 0 unless the model has that
        // field.
        replaceAll("ow_product_pricelist", list);
    }

    public void add_OWProduct_PriceList_Cust_sup_mapping(List<Model_OW_Cust_Sup_Mapping> list) {
        replaceAll("ow_cust_sup_mapping", list);
    }

    public void add_OW_PriceList_Slabs(List<Model_OW_PriceLIst_Slabs> list) {
        replaceAll("ow_pricelist_slabs", list);
    }

    /** A price-list change removes the company's customer/supplier price-list mapping before it is fetched again. */
    public void delete_OW_PriceListMapping(int comp_id) {
        // Removes every mapping row of the company.
        delete("ow_cust_sup_mapping", "comp_id=?", comp_id);
    }

    /** Marks the variants taken out of a price list. */
    public void changesProductDeteleStatus(List<String> variant_ids, int pricelist_id) {
        // Each id is trimmed, so ids split from text such as 3, 7 still match. Each id is a
        // separate update, and one that is not stored changes nothing.
        for (String v : variant_ids) {
            update("ow_product_pricelist", cv("is_deleted", 1), "pp_product_variant_id=? AND pp_pricelist_id=?", v.trim(), pricelist_id);
        }
    }

    /** Marks the catalogue as changed, to be fetched again by the next product sync. */
    public void changesProductSycStatus() {
        // A null where clause marks every product row.
        update("ow_product", cv("is_changed", 1), null);
    }

    /** The server's list of removed price-list products: drops the rows marked removed. */
    public void changesProductDeteleByAPIStatus(List<PriceListDelete_product_Model> list) {
        // Only whether the list is empty is used: any entry deletes every row marked by
        // changesProductDeteleStatus, across all price lists.
        if (!list.isEmpty()) {
            delete("ow_product_pricelist", "is_deleted=1");
        }
    }

    // ---- orders ------------------------------------------------------------------------------

    private static ContentValues orderValues(int order_id, int comp_ord_id, String order_cust_name, String order_sup_name, Object status,
                                             String order_add_date, String user_fname, int order_user_id, int order_cust_id,
                                             int order_sup_id, int assign_sup_id, String assign_sup_name, String order_type,
                                             float total_amount, int org_id, int add_by, String add_by_name, int mdf_by,
                                             String mdf_by_name, String order_status_name, String latitude, String longitude,
                                             String comments, String other_comments, String delivery_address,
                                             String before_discount_amount, String mdf_dt, int cust_type_id, int sup_type_id,
                                             int total_placed_qty, int total_qty, boolean is_offline,
                                             String after_discount_total_price, String cust_sup_discount_percentage,
                                             String discount_percentage, String handling_charge) {
        // The add date is stored as both order_add_date and add_dt, and user_fname as both
        // user_fname and order_fname, so models reading either name get it. status is an Object
        // because callers pass text or an int, and put stores it as such. The amounts that arrive
        // as text are parsed, blank storing 0.
        return cv("order_id", order_id, "comp_ord_id", comp_ord_id, "order_cust_name", order_cust_name,
                "order_sup_name", order_sup_name, "order_status", status, "order_add_date", order_add_date, "add_dt", order_add_date,
                "user_fname", user_fname, "order_fname", user_fname, "order_user_id", order_user_id, "order_cust_id", order_cust_id, "order_sup_id", order_sup_id,
                "assign_sup_id", assign_sup_id, "assign_sup_name", assign_sup_name, "order_type", order_type,
                "total_amount", total_amount, "org_id", org_id, "add_by", add_by, "add_by_name", add_by_name, "mdf_by", mdf_by,
                "mdf_by_name", mdf_by_name, "order_status_name", order_status_name, "latitude", latitude, "longitude", longitude,
                "comments", comments, "other_comments", other_comments, "delivery_address", delivery_address,
                "before_discount_amount", parseFloat(before_discount_amount), "mdf_dt", mdf_dt, "cust_type_id", cust_type_id,
                "sup_type_id", sup_type_id, "total_placed_qty", total_placed_qty, "total_qty", total_qty, "is_offline", is_offline,
                "after_discount_total_price", parseFloat(after_discount_total_price),
                "cust_sup_discount_percentage", parseFloat(cust_sup_discount_percentage),
                "discount_percentage", parseFloat(discount_percentage), "handling_charge", parseFloat(handling_charge));
    }

    public long addOrders(int order_id, int comp_ord_id, String order_cust_name, String order_sup_name, String status,
                          String order_add_date, String user_fname, int order_user_id, int order_cust_id, int order_sup_id,
                          int assign_sup_id, String assign_sup_name, String order_type, float total_amount, int org_id, int add_by,
                          String add_by_name, int mdf_by, String mdf_by_name, String order_status_name, String latitude,
                          String longitude, String comments, String other_comments, String delivery_address,
                          String before_discount_amount, String mdf_dt, int cust_type_id, int sup_type_id, int total_placed_qty,
                          int total_qty, boolean is_offline, String after_discount_total_price, String cust_sup_discount_percentage,
                          String discount_percentage, String handling_charge, String visit_in_id, String visit_in_time,
                          String visit_type, String act_time, String signature_Images, String general_discount_type,
                          String scheme_discount_type, String scheme_discount, String cust_sup_discount_type,
                          String cust_sup_discount, String discount_value, String terms_conditions, int priceList_id,
                          String transportation_by, String handling_charge_type) {
        ContentValues v = orderValues(order_id, comp_ord_id, order_cust_name, order_sup_name, status, order_add_date, user_fname,
                order_user_id, order_cust_id, order_sup_id, assign_sup_id, assign_sup_name, order_type, total_amount, org_id, add_by,
                add_by_name, mdf_by, mdf_by_name, order_status_name, latitude, longitude, comments, other_comments, delivery_address,
                before_discount_amount, mdf_dt, cust_type_id, sup_type_id, total_placed_qty, total_qty, is_offline,
                after_discount_total_price, cust_sup_discount_percentage, discount_percentage, handling_charge);
        // Visit columns and discount details go on top of the common order values.
        v.putAll(cv("visit_in_id", visit_in_id, "visit_in_time", visit_in_time, "visit_type", visit_type, "act_time", act_time,
                "signature_Images", signature_Images, "general_discount_type", general_discount_type,
                "scheme_discount_type", scheme_discount_type, "scheme_discount", scheme_discount,
                "cust_sup_discount_type", cust_sup_discount_type, "cust_sup_discount", cust_sup_discount,
                "discount_value", discount_value, "terms_conditions", terms_conditions, "priceList_id", priceList_id,
                "transportation_by", transportation_by, "handling_charge_type", handling_charge_type));
        // Replaces on the UNIQUE order_id: the row gets a new local id, and columns not in v, such
        // as the history written by updateHistory, go back to NULL.
        return replace("orders", v);
    }

    public int addOWOrders(int order_id, int comp_ord_id, String order_cust_name, String order_sup_name, String status,
                           String order_add_date, String user_fname, int order_user_id, int order_cust_id, int order_sup_id,
                           int assign_sup_id, String assign_sup_name, String order_type, float total_amount, int org_id, int add_by,
                           String add_by_name, int mdf_by, String mdf_by_name, String order_status_name, String latitude,
                           String longitude, String comments, String other_comments, String delivery_address,
                           String before_discount_amount, String mdf_dt, int cust_type_id, int sup_type_id, int total_placed_qty,
                           int total_qty, boolean is_offline, String after_discount_total_price, String cust_sup_discount_percentage,
                           String discount_percentage, String handling_charge, String visit_in_id, String visit_in_time,
                           String visit_type, String act_time, String signature_Images, String general_discount_type,
                           String scheme_discount_type, String scheme_discount, String cust_sup_discount_type,
                           String cust_sup_discount, String discount_value, String handling_charge_type, String terms_conditions,
                           String gst_type, int priceList_id, String transportation_by, double total_amount_saved) {
        ContentValues v = orderValues(order_id, comp_ord_id, order_cust_name, order_sup_name, status, order_add_date, user_fname,
                order_user_id, order_cust_id, order_sup_id, assign_sup_id, assign_sup_name, order_type, total_amount, org_id, add_by,
                add_by_name, mdf_by, mdf_by_name, order_status_name, latitude, longitude, comments, other_comments, delivery_address,
                before_discount_amount, mdf_dt, cust_type_id, sup_type_id, total_placed_qty, total_qty, is_offline,
                after_discount_total_price, cust_sup_discount_percentage, discount_percentage, handling_charge);
        v.putAll(cv("visit_in_id", visit_in_id, "visit_in_time", visit_in_time, "visit_type", visit_type, "act_time", act_time,
                "signature_Images", signature_Images, "general_discount_type", general_discount_type,
                "scheme_discount_type", scheme_discount_type, "scheme_discount", scheme_discount,
                "cust_sup_discount_type", cust_sup_discount_type, "cust_sup_discount", cust_sup_discount,
                "discount_value", discount_value, "handling_charge_type", handling_charge_type, "terms_conditions", terms_conditions,
                "gst_type", gst_type, "priceList_id", priceList_id, "transportation_by", transportation_by,
                "total_amount_saved", total_amount_saved));
        // The same replace, with GST type and saved amount added.
        return (int) replace("orders", v);
    }

    public int updateOW_Orders(int order_id, int comp_ord_id, String order_cust_name, String order_sup_name, int status,
                               String order_add_date, String user_fname, int order_user_id, int order_cust_id, int order_sup_id,
                               int assign_sup_id, String assign_sup_name, String order_type, float total_amount, int org_id, int add_by,
                               String add_by_name, int mdf_by, String mdf_by_name, String order_status_name, String latitude,
                               String longitude, String comments, String other_comments, String delivery_address,
                               String before_discount_amount, String mdf_dt, int cust_type_id, int sup_type_id, int total_placed_qty,
                               int total_qty, boolean is_offline, String after_discount_total_price,
                               String cust_sup_discount_percentage, String discount_percentage, String handling_charge,
                               String general_discount_type, String scheme_discount_type, String scheme_discount,
                               String cust_sup_discount_type, String cust_sup_discount, String discount_value,
                               String handling_charge_type, String terms_conditions, String gst_type, int priceList_id,
                               double total_amount_saved) {
        ContentValues v = orderValues(order_id, comp_ord_id, order_cust_name, order_sup_name, status, order_add_date, user_fname,
                order_user_id, order_cust_id, order_sup_id, assign_sup_id, assign_sup_name, order_type, total_amount, org_id, add_by,
                add_by_name, mdf_by, mdf_by_name, order_status_name, latitude, longitude, comments, other_comments, delivery_address,
                before_discount_amount, mdf_dt, cust_type_id, sup_type_id, total_placed_qty, total_qty, is_offline,
                after_discount_total_price, cust_sup_discount_percentage, discount_percentage, handling_charge);
        // The visit columns are not part of this update, so they keep their stored values.
        v.putAll(cv("general_discount_type", general_discount_type, "scheme_discount_type", scheme_discount_type,
                "scheme_discount", scheme_discount, "cust_sup_discount_type", cust_sup_discount_type,
                "cust_sup_discount", cust_sup_discount, "discount_value", discount_value, "handling_charge_type", handling_charge_type,
                "terms_conditions", terms_conditions, "gst_type", gst_type, "priceList_id", priceList_id,
                "total_amount_saved", total_amount_saved));
        // Returns 0 when the order is not stored.
        return update("orders", v, "order_id=?", order_id);
    }

    public boolean CheckIdAvailableOrder(int order_id) {
        // True when a row holds this server id, offline or not.
        return exists("SELECT 1 FROM orders WHERE order_id=?", order_id);
    }

    /** Every stored order from the given row on (0 = all); the sync sends those flagged is_offline. */
    public List<OrderModel> getAllOrder(int offset) {
        // LIMIT -1 means no limit in SQLite, so OFFSET alone skips rows in local-id order; an
        // offset of 50 starts at the 51st stored order.
        return list(OrderModel.class, "SELECT * FROM orders ORDER BY id LIMIT -1 OFFSET ?", offset);
    }

    public List<OrderModel> getAllOrdersbycustomerId(int cust_id) {
        // Newest server id first.
        return list(OrderModel.class, "SELECT * FROM orders WHERE order_cust_id=? ORDER BY order_id DESC", cust_id);
    }

    public List<OrderModel> getAllOrdersbysupplierId(int sup_id) {
        return list(OrderModel.class, "SELECT * FROM orders WHERE order_sup_id=? ORDER BY order_id DESC", sup_id);
    }

    public List<OrderModel> getAllOrdersbycustIdandSupId(int cust_id, int sup_id) {
        // total_amount is read a second time into ord_total_amount through the alias.
        return list(OrderModel.class, "SELECT *, total_amount AS ord_total_amount FROM orders WHERE order_cust_id=? AND order_sup_id=? ORDER BY order_id DESC", cust_id, sup_id);
    }

    public int changesOrderStatus(int order_id, String status_name) {
        // Only the status name; the numeric order_status stays.
        return update("orders", cv("order_status_name", status_name), "order_id=?", order_id);
    }

    /** The order's history as the server sends it (a JSON array). */
    public void updateHistory(int order_id, String history) {
        update("orders", cv("product_history", history), "order_id=?", order_id);
    }

    /** One line of an order. */
    public void addOrderDetails(int prod_id, String prod_sku, String prod_name, String prod_image, int qty, int prod_min_qty,
                                float prod_price, int order_id, int supplied_qty, int pending_qty, String uom_qty, String uom_name,
                                String gst, int unit_per_cases, int cases, int units, String cgst, String sgst, String mrp,
                                String gstType, String product_igstprice, String product_cgstprice, String product_sgstprice,
                                String discounted_amount, int product_variant_id, int product_id, String variant_attributes, int ord_metadata_id,
                                double prod_mrp, double saved_in_percentage, double saved_in_amount, String weight) {
        // order_details is unique on (order_id, prod_id, product_variant_id), so a line added
        // again replaces the earlier one. The discount goes into DiscountPrice and weight into
        // Weight, and text amounts are parsed, blank storing 0.
        replace("order_details", cv("prod_id", prod_id, "prod_sku", prod_sku, "prod_name", prod_name, "prod_image", prod_image,
                "qty", qty, "prod_min_qty", prod_min_qty, "prod_price", prod_price, "order_id", order_id, "supplied_qty", supplied_qty,
                "pending_qty", pending_qty, "uom_qty", uom_qty, "uom_name", uom_name, "gst", parseFloat(gst),
                "unit_per_cases", unit_per_cases, "cases", cases, "units", units, "cgst", parseFloat(cgst), "sgst", sgst,
                "mrp", parseFloat(mrp), "gstType", gstType, "product_igstprice", parseFloat(product_igstprice),
                "product_cgstprice", parseFloat(product_cgstprice), "product_sgstprice", parseFloat(product_sgstprice),
                "DiscountPrice", parseFloat(discounted_amount), "product_variant_id", product_variant_id,
                "product_id", product_id, "variant_attributes", variant_attributes, "ord_metadata_id", ord_metadata_id,
                "prod_mrp", prod_mrp, "saved_in_percentage", saved_in_percentage, "saved_in_amount", saved_in_amount,
                "Weight", weight));
    }

    public void deleteOrderDetails(int order_id) {
        // Every line of the order goes.
        delete("order_details", "order_id=?", order_id);
    }

    /** The lines of an order, as products (quantity ordered in prod_no_of_qty_order). */
    public List<ProductModel> getOfflineProducts(int order_id) {
        // qty is read three ways: as qty, and through the aliases into the ordered and plain
        // quantity fields; the variant id also fills variant_id.
        return list(ProductModel.class, "SELECT *, qty AS prod_no_of_qty_order, qty AS prod_no_of_qty, product_variant_id AS variant_id"
                + " FROM order_details WHERE order_id=?", order_id);
    }

    public OrderDetailModel getOrderDetails(int order_id) {
        // Renames order columns to the OrderDetailModel field names: mdf_date, sup_assigned_name,
        // ord_total_amount, order_history and sub_total.
        OrderDetailModel m = one(OrderDetailModel.class, "SELECT *, mdf_dt AS mdf_date, assign_sup_name AS sup_assigned_name, total_amount AS ord_total_amount,"
                + " product_history AS order_history, before_discount_amount AS sub_total FROM orders WHERE order_id=?", order_id);
        // Lines are loaded only when the order exists; otherwise null is returned.
        if (m != null) {
            m.setProductModels(list(OrderDetailModel.OrderProductDetail.class,
                    "SELECT *, qty AS prod_no_of_qty FROM order_details WHERE order_id=?", order_id));
        }
        return m;
    }

    // ---- offline order queue -----------------------------------------------------------------

    /** The server already has the order under res: drop the offline copy and its lines. */
    public int deleteOfflineOrder(int id, int res, int order_id) {
        int n = delete("orders", "id=? AND is_offline=1", id);
        // The offline copy's lines are dropped only when its temporary id differs from res; when
        // the two are equal, the lines under that id belong to the server copy too and are kept.
        if (order_id != res) delete("order_details", "order_id=?", order_id);
        return n;
    }

    /** The offline order was sent: it and its lines take the server id res. */
    public int updateOfflineOrder(int id, int res, int order_id) {
        // Example: local row 12 holding temporary order 900, with server id 4031, gets order_id
        // 4031 and is_offline 0, and its lines and sub-dealer rows move from 900 to 4031.
        int n = update("orders", cv("order_id", res, "is_offline", 0), "id=?", id);
        update("order_details", cv("order_id", res), "order_id=?", order_id);
        update("order_subdealer", cv("order_id", res), "order_id=?", order_id);
        return n;
    }

    /** Numbers of an "(1,2,3)" id list as built by the callers, added to args as " AND col IN (?,?,?)". */
    private static String inIds(String col, String ids, List<Object> args) {
        StringBuilder sb = new StringBuilder(" AND ").append(col).append(" IN (");
        // Takes every integer, with an optional minus sign, out of the text, so (4, 7) or [4,7]
        // both give AND col IN (?,?) with 4 and 7 added to args.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+").matcher(ids == null ? "" : ids);
        int n = 0;
        while (m.find()) {
            sb.append(n++ == 0 ? "?" : ",?");
            args.add(m.group());
        }
        // With no number the result is AND 0, which is always false, so an empty id list matches
        // nothing, unlike inNames, where an empty pick drops the filter.
        return n == 0 ? " AND 0" : sb.append(')').toString();
    }

    // ---- order booking: lines of an order placed from the catalogue ---------------------------

    public void addOrder_OW_Details(int product_id, String sku, String product_name, String images_string, int qty, int min_qty,
                                    float price, int order_id, int supplied_qty, int pending_qty, String uom_qty, String uom_name,
                                    String gst, int unit_per_cases, int cases, int units, String cgst, String sgst, String mrp,
                                    int product_variant_id, String discount_type, String discount_price, String hsn, String gstType,
                                    Boolean selected_dealer, Double subDealer_price, List<SubDealerModel> subDealers, String weight) {
        // The line's prod_id column holds the variant id, so the UNIQUE (order_id, prod_id,
        // product_variant_id) gives one line per variant of an order and a second call for the
        // same variant replaces it. The product id itself goes into product_id.
        replace("order_details", cv("prod_id", product_variant_id, "prod_sku", sku, "prod_name", product_name, "prod_image", images_string,
                "qty", qty, "prod_min_qty", min_qty, "prod_price", price, "order_id", order_id, "supplied_qty", supplied_qty,
                "pending_qty", pending_qty, "uom_qty", uom_qty, "uom_name", uom_name, "gst", parseFloat(gst),
                "unit_per_cases", unit_per_cases, "cases", cases, "units", units, "cgst", parseFloat(cgst), "sgst", sgst,
                "mrp", parseFloat(mrp), "product_variant_id", product_variant_id, "product_id", product_id,
                "discount_type", discount_type, "DiscountPrice", parseFloat(discount_price), "hsn", hsn, "gstType", gstType,
                "Weight", weight));
        // Sub-dealer rows are written only when selected_dealer is TRUE (null counts as no) and a
        // list is given. Every row carries the same sub-dealer price, and order_subdealer is
        // unique on (order_id, cust_id, product_variant_id).
        if (Boolean.TRUE.equals(selected_dealer) && subDealers != null) {
            for (SubDealerModel s : subDealers) {
                replace("order_subdealer", cv("order_id", order_id, "cust_id", s.getCust_id(), "cust_name", s.getCust_name(),
                        "position", s.getPosition(), "qty", s.getQty(), "product_id", product_id,
                        "product_variant_id", product_variant_id, "dealer_prod_price", subDealer_price,
                        "order_subdealer_id", s.getOrder_subdealer_id()));
            }
        }
    }

    /** The sub-dealers an order is split over, as the server sends them. */
    public void addOrderSubDealerDetails(List<SubDealerModel> list) {
        // Server rows, replaced through the table's unique key.
        replaceAll("order_subdealer", list);
    }

    public List<SubDealerModel> getOrdeSubDealerbyOrderId(int order_id) {
        // In delivery position order.
        return list(SubDealerModel.class, "SELECT * FROM order_subdealer WHERE order_id=? ORDER BY position", order_id);
    }

    public List<SubDealerModel> getOrderSubDealerList(int order_id, String cust_id, String product_id, String variant_id) {
        // Matched by order, product and variant; the product and variant ids arrive as text and
        // are compared against the stored integers.
        return list(SubDealerModel.class, "SELECT * FROM order_subdealer WHERE order_id=? AND product_id=? AND product_variant_id=?"
                + " ORDER BY position", order_id, product_id, variant_id);
    }

    // ---- cart of the order booking (one row per variant picked for a customer or supplier) ----

    private static String cartOwner(String user_type) {
        // Only the user type customer, in any case, selects the cust_id column; anything else,
        // null included, selects sup_id. The column name comes from these two literals, never from
        // caller text.
        return "customer".equalsIgnoreCase(user_type) ? "cust_id" : "sup_id";
    }

    /** Adds the rows; returns the new cart id of the last one (-1 on failure). */
    public long add_OW_TO_CART(List<Model_Add_Cart> list) {
        // Each row is inserted separately, without a transaction. The id of the last row is
        // returned; it is -1 for an empty list or when the last insert failed.
        long id = -1;
        for (Model_Add_Cart m : list) {
            ContentValues v = cvOf(m);
            // The quoted cart_id key is removed, so AUTOINCREMENT assigns a new id instead of the
            // model's value.
            v.remove("\"cart_id\"");
            id = insert("cart", v);
        }
        return id;
    }

    /** New quantity and price of the variant's cart row. */
    public int update_Add_toCart(Model_OW_Product_Variants v) {
        // The variant's selected quantity, price, cases, units, flag and GST are written into its
        // cart row by cart_id.
        return update("cart", cv("qty", v.getSelect_qty(), "price", v.getSelect_selling_price(), "case_qty", v.getSelect_cases(),
                "unit", v.getSelect_unit(), "selected", v.getSelect(), "gst", v.getGst()), "cart_id=?", v.getCart_id());
    }

    /** The variant's cart row is split over sub-dealers at the sub-dealer price. */
    public int update_Add_toCart_SubDealer(Model_OW_Product_Variants v) {
        // A null selected_dealer writes 0.
        return update("cart", cv("is_subDealer", Boolean.TRUE.equals(v.getSelected_dealer()),
                "subDealer_price", v.getSelect_selling_price_subDealer()), "cart_id=?", v.getCart_id());
    }

    /** A line of an order being edited replaces the cart row of its variant. */
    public long update_Add_toCart_from_cloneproduct(Model_Add_Cart m) {
        // Every model value except cart_id overwrites the cart rows matched by variant id alone.
        ContentValues v = cvOf(m);
        v.remove("\"cart_id\"");
        return update("cart", v, "variant_id=?", m.getVariant_id());
    }

    public Boolean CheckIdAvailableProductCart(long variant_id) {
        // Both checks look for the variant in any owner's cart.
        return exists("SELECT 1 FROM cart WHERE variant_id=?", variant_id);
    }

    public boolean CheckIdAvailableProductvariant_idCart(int variant_id) {
        return exists("SELECT 1 FROM cart WHERE variant_id=?", variant_id);
    }

    /** The cart rows of the customer (or supplier). */
    public List<Model_Add_Cart> getOrderCartrList(String user_type, int id) {
        // Rows in the order they were added.
        return list(Model_Add_Cart.class, "SELECT * FROM cart WHERE " + cartOwner(user_type) + "=? ORDER BY cart_id", id);
    }

    public List<Model_Add_Cart> getCart_Variant_id(String user_type, String id) {
        // A null id is bound as empty text and matches no row.
        return list(Model_Add_Cart.class, "SELECT * FROM cart WHERE " + cartOwner(user_type) + "=? ORDER BY cart_id", id == null ? "" : id);
    }

    public int getCartListSize(String user_type, int id) {
        return count("SELECT COUNT(*) FROM cart WHERE " + cartOwner(user_type) + "=?", id);
    }

    public int delete_OW_ProductCard_by_cust_id(int id, String user_type) {
        // Empties the whole cart of the customer or supplier.
        return delete("cart", cartOwner(user_type) + "=?", id);
    }

    public int delete_OW_ProductCardItem(long cart_id, int product_id, int variant_id, int id) {
        // Cart id, product and variant must all match.
        return delete("cart", "cart_id=? AND product_id=? AND variant_id=?", cart_id, product_id, variant_id);
    }

    /** Takes the sub-dealer split off the variant's cart row. */
    public int delete_OW_DealerCartIteam(long cart_id, int product_id, int variant_id, int id) {
        // Removes the variant's pending sub-dealer split for every customer and user, then clears
        // the cart row's sub-dealer flag and price.
        delete("sub_dealer_order", "product_id=? AND product_variant_id=?", product_id, variant_id);
        return update("cart", cv("is_subDealer", 0, "subDealer_price", 0), "cart_id=?", cart_id);
    }

    /** The product a variant belongs to. */
    public int getProductidFromVarinatId(int variant_id) {
        // Reads product_id through count, which returns the first column as an int, 0 when the
        // variant is not stored.
        return count("SELECT product_id FROM ow_product_variants WHERE product_variant_id=?", variant_id);
    }

    /** The products in the cart of the customer (or supplier), each with its picked variants. */
    public List<Model_OW_PRODUCT> getAllCartProductList(String user_type, int id, int comp_id) {
        List<Model_OW_PRODUCT> products = new ArrayList<>();
        Map<Integer, List<Model_OW_Product_Variants>> variants = new LinkedHashMap<>();
        // Cart rows are grouped by product in first-seen order. Example: rows (P1,V1), (P2,V5),
        // (P1,V2) give P1 with V1 and V2, then P2 with V5.
        for (Model_Add_Cart c : getOrderCartrList(user_type, id)) {
            // Rows of another company are skipped, while rows with comp_id 0 are kept for every
            // company.
            if (c.getComp_id() != comp_id && c.getComp_id() != 0) continue;
            List<Model_OW_Product_Variants> vs = variants.get(c.getProduct_id());
            if (vs == null) {
                Model_OW_PRODUCT p = one(Model_OW_PRODUCT.class, "SELECT * FROM ow_product WHERE product_id=?", c.getProduct_id());
                // A product missing from ow_product drops that cart row; since it is not put in
                // the map, later rows of the same product look it up again and are dropped too.
                if (p == null) continue;
                vs = new ArrayList<>();
                variants.put(c.getProduct_id(), vs);
                // The product holds the same list object, so variants added later through vs
                // appear in it.
                p.setProd_variants(vs);
                products.add(p);
            }
            Model_OW_Product_Variants v = one(Model_OW_Product_Variants.class,
                    "SELECT * FROM ow_product_variants WHERE product_variant_id=?", c.getVariant_id());
            // A variant missing from ow_product_variants is skipped, while its product may already
            // be in the result with fewer variants.
            if (v == null) continue;
            // Cart values overwrite the variant's selection fields, so the result reflects what
            // was put in the cart rather than the catalogue defaults.
            v.setCart_id(c.getCart_id());
            v.setSelect(true);
            v.setSelect_qty(c.getQty());
            v.setSelect_cases(c.getCase_qty());
            v.setSelect_unit(c.getUnit());
            v.setSelect_selling_price(c.getPrice());
            // One more query per variant for its price-list rows, across all price lists.
            v.setProduct_priceLists(list(Model_OW_Product_PriceList.class,
                    "SELECT * FROM ow_product_pricelist WHERE pp_product_variant_id=?", c.getVariant_id()));
            vs.add(v);
        }
        return products;
    }

    // ---- sub-dealers an ordered variant is split over (before the order is placed) -----------

    public void addSubDealerOrder(int cust_id, int position, String compy_id, String dateTIme, double qty, String user_id,
                                  int product_id, int product_variant_id, int order_subdealer_id) {
        // sub_dealer_order has no unique key beyond its row id, so every call adds a row;
        // checksubDealerisAvailable tells whether one is already stored.
        insert("sub_dealer_order", cv("cust_id", cust_id, "position", position, "compy_id", compy_id, "dateTIme", dateTIme,
                "qty", qty, "user_id", user_id, "product_id", product_id, "product_variant_id", product_variant_id,
                "order_subdealer_id", order_subdealer_id));
    }

    public void updateSubDealerOrder_OrderBy(int cust_id, int position, String compy_id, String dateTIme, double qty, String user_id,
                                             int product_id, int product_variant_id, int order_subdealer_id) {
        // Matched on the five keys cust_id, company, user, product and variant; changes position,
        // time, quantity and order_subdealer_id.
        update("sub_dealer_order", cv("position", position, "dateTIme", dateTIme, "qty", qty, "order_subdealer_id", order_subdealer_id),
                "cust_id=? AND compy_id=? AND user_id=? AND product_id=? AND product_variant_id=?",
                cust_id, compy_id, user_id, product_id, product_variant_id);
    }

    /** A new delivery position for the sub-dealer. */
    public void updateSubDealerOrder(int cust_id, int position, boolean selected, int qty) {
        // Moves every split row of the customer, whatever the product or user, to the new
        // position.
        update("sub_dealer_order", cv("position", position), "cust_id=?", cust_id);
    }

    public boolean checksubDealerisAvailable(int cust_id, String compy_id, String user_id, int product_id, int product_variant_id,
                                             boolean ordered) {
        // Matched on the same five keys as the update above.
        return exists("SELECT 1 FROM sub_dealer_order WHERE cust_id=? AND compy_id=? AND user_id=? AND product_id=? AND product_variant_id=?",
                cust_id, compy_id, user_id, product_id, product_variant_id);
    }

    public Boolean CheckIdAvailableSubDealerID(long product_variant_id) {
        // True when any split row exists for the variant.
        return exists("SELECT 1 FROM sub_dealer_order WHERE product_variant_id=?", product_variant_id);
    }

    /** The sub-dealer split of a variant, in delivery order. */
    public List<SubDealerModel> getSubDealerOrder(String user_id, String compy_id, int product_variant_id, int selected_user_id,
                                                  int product_id) {
        // Delivery order is position ascending.
        return list(SubDealerModel.class, "SELECT * FROM sub_dealer_order WHERE user_id=? AND compy_id=? AND product_variant_id=?"
                + " AND product_id=? ORDER BY position", user_id, compy_id, product_variant_id, product_id);
    }

    public double getSubDealerQtyTotal(String user_id, String compy_id, int product_variant_id, int selected_user_id, int product_id) {
        // TOTAL gives 0.0 when there is no row, where SUM would give NULL.
        try (Cursor c = query("SELECT TOTAL(qty) FROM sub_dealer_order WHERE user_id=? AND compy_id=? AND product_variant_id=?"
                + " AND product_id=?", user_id, compy_id, product_variant_id, product_id)) {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        }
    }

    /** The sub-dealer rows of the products and variants in "(1,2)" lists. */
    public List<SubDealerModel> getSubDealerbyProductid(String product_ids, String variant_ids) {
        List<Object> a = new ArrayList<>();
        // Both lists are required: an empty or number-free one turns its inIds part into AND 0, so
        // nothing is returned.
        String where = inIds("product_id", product_ids, a) + inIds("product_variant_id", variant_ids, a);
        return list(SubDealerModel.class, "SELECT * FROM sub_dealer_order WHERE 1=1" + where + " ORDER BY position", a.toArray());
    }

    /** Clears the split of a product (one variant, or all when variant_id is 0). */
    public void deleteSubDealerList(int product_id, int compy_id, int user_id, int selected_user_id, int product_variant_id) {
        // Variant id 0 removes every variant of the product for that company and user.
        if (product_variant_id == 0) {
            delete("sub_dealer_order", "product_id=? AND compy_id=? AND user_id=?", product_id, compy_id, user_id);
        } else {
            delete("sub_dealer_order", "product_id=? AND compy_id=? AND user_id=? AND product_variant_id=?", product_id, compy_id,
                    user_id, product_variant_id);
        }
    }

    // ---- customers and suppliers a dealer can split an order over ----------------------------

    /** The organisation's customers with the status, without the dealer itself. */
    private String dealerCustomers(int org_id, String status, String dealer_type, String dealer_id, List<Object> a) {
        // Adds three arguments in placeholder order (org_id, status, id to leave out) and returns
        // the base SELECT for callers to extend.
        a.add(org_id);
        a.add(status);
        // The dealer is left out only when it is a customer; otherwise the empty text is bound and
        // matches no id, so nobody is left out.
        a.add("customer".equalsIgnoreCase(dealer_type) && dealer_id != null ? dealer_id : "");
        // The comparison is between texts: the cast turns cust_id 42 into the text 42, which
        // equals the bound dealer id 42, so that customer is left out.
        return "SELECT * FROM customers WHERE cust_org_id=? AND LOWER(status_name)=? AND CAST(cust_id AS TEXT)<>?";
    }

    public List<CustomerModel> getCustomerByCust_id(int org_id, String cust_ids, String status, List<SubDealerModel> subDealers,
                                                    String dealer_type, String dealer_id) {
        List<Object> a = new ArrayList<>();
        // Arguments: the three from dealerCustomers, then the ids; an empty id list returns
        // nobody.
        String sql = dealerCustomers(org_id, status, dealer_type, dealer_id, a) + inIds("cust_id", cust_ids, a);
        return list(CustomerModel.class, sql + " ORDER BY cust_name COLLATE NOCASE", a.toArray());
    }

    /** The first page of customers to split over. */
    public List<CustomerModel> getCustomerSubDealer(int org_id, String selected, String status, String search, List<SubDealerModel> subDealers,
                                                    String dealer_type, String dealer_id) {
        // Integer.MAX_VALUE as start gives the first page.
        return getCustomerBySubDealerType(org_id, selected, status, search, Integer.MAX_VALUE, true, dealer_type, dealer_id);
    }

    /** The next page: ids below start, newest first. */
    public List<CustomerModel> getCustomerBySubDealerType(int org_id, String selected, String status, String search, int start,
                                                          boolean typeValues, String dealer_type, String dealer_id) {
        List<Object> a = new ArrayList<>();
        String sql = dealerCustomers(org_id, status, dealer_type, dealer_id, a);
        a.add(like(search));
        a.add(start);
        // Arguments: the three from dealerCustomers, then the search, then the smallest cust_id
        // already shown.
        return list(CustomerModel.class, sql + " AND cust_name LIKE ? AND cust_id<? ORDER BY cust_id DESC LIMIT " + PAGE, a.toArray());
    }

    /** Search over the customers to split over (only the listed "(1,2)" ids when given). */
    public List<CustomerModel> getSubDealerList(int org_id, String selected, String status, String search, ArrayList<CustomerModel> shown,
                                                boolean typeValues, String cust_ids, String dealer_id, String dealer_type) {
        List<Object> a = new ArrayList<>();
        String sql = dealerCustomers(org_id, status, dealer_type, dealer_id, a);
        // Here an empty or null id list adds no condition, so every customer is searched; a
        // non-empty list without numbers still gives AND 0.
        if (cust_ids != null && !cust_ids.isEmpty()) sql += inIds("cust_id", cust_ids, a);
        a.add(like(search));
        return list(CustomerModel.class, sql + " AND cust_name LIKE ? ORDER BY cust_name COLLATE NOCASE", a.toArray());
    }

    /** Suppliers of the type (role) to divert to, first page. */
    public List<SupplierModel> getSupplierListsAsSubDealer(int sup_type_id, String selected, String status, String search, List<SupplierModel> shown) {
        // The first page, as with the other paged lists.
        return getSupplierBySubDealerType(sup_type_id, selected, status, search, Integer.MAX_VALUE, true);
    }

    public List<SupplierModel> getSupplierBySubDealerType(int sup_type_id, String selected, String status, String search, int start,
                                                          boolean all) {
        // Filters by supplier type and lower-case status only, across organisations, with the same
        // keyset paging by sup_id.
        return list(SupplierModel.class, "SELECT * FROM suppliers WHERE sup_type_id=? AND LOWER(sup_status_name)=? AND sup_name LIKE ?"
                + " AND sup_id<? ORDER BY sup_id DESC LIMIT " + PAGE, sup_type_id, status, like(search), start);
    }

    // ---- order list of the order screens -----------------------------------------------------

    /** A page of orders (ids below start) with the picked statuses, of one customer/supplier when id is set, own orders for a salesman. */
    public List<OrderModel> getCustomerOrders(int org_id, String selected, int id, int user_type, int start, Context context,
                                              boolean isSalesMan) {
        List<Object> a = new ArrayList<>();
        a.add(org_id);
        // org_id first, then any picked status names, matching the placeholder order; the later
        // conditions add their arguments in the order they append their ? marks.
        StringBuilder sql = new StringBuilder("SELECT *, total_amount AS ord_total_amount FROM orders WHERE org_id=?").append(inNames("order_status_name", selected, a));
        if (id != 0) {
            // The id may stand on either side of the order, customer or supplier, so it is bound
            // twice.
            sql.append(" AND (order_cust_id=? OR order_sup_id=?)");
            a.add(id);
            a.add(id);
        }
        if (isSalesMan) {
            sql.append(" AND order_user_id=?");
            // A salesman sees only orders he placed, matched on USER_ID from the default shared
            // preferences; when that is unset, the empty text matches no order.
            a.add(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("USER_ID", ""));
        }
        // a fresh list (start 0) begins at the newest order; a later page below the last id shown
        if (start != 0) {
            // Only a later page adds an upper bound; the first page with start 0 has none.
            sql.append(" AND order_id<?");
            a.add(start);
        }
        // Newest order id first, one page at a time.
        return list(OrderModel.class, sql.append(" ORDER BY order_id DESC LIMIT ").append(PAGE).toString(), a.toArray());
    }

    // ---- catalogue attributes and price-list charges -----------------------------------------

    private static final String ATTRS = "SELECT pa.*, a.name AS masterName FROM ow_product_attributes pa"
            + " LEFT JOIN ow_attributes a ON a.id=pa.pa_attribute_id WHERE pa.pa_product_Id=?";

    /** The variant's attributes keyed by attribute name. */
    public Map<String, Model_OW_Product_Attributes> get_OW_Product_Attribute(int variant_id, int product_id) {
        // ATTRS binds the product id first, then the variant id. LEFT JOIN keeps attributes whose
        // master is missing, under a null name. Keyed by master name in pa_id order, so of two
        // attributes with the same name the later one is kept.
        Map<String, Model_OW_Product_Attributes> m = new LinkedHashMap<>();
        for (Model_OW_Product_Attributes a : list(Model_OW_Product_Attributes.class, ATTRS + " AND pa.pa_product_variantId=?"
                + " ORDER BY pa.pa_id", product_id, variant_id)) {
            m.put(a.getMasterName(), a);
        }
        return m;
    }

    /** The attributes of the product's variants in the "(1,2)" list. */
    public List<Model_OW_Product_Attributes> get_OW_Product_Attributenew(String variant_ids, int product_id) {
        List<Object> a = new ArrayList<>();
        a.add(product_id);
        // Arguments: the product id, then the ids from the list; an empty list gives AND 0 and no
        // rows.
        return list(Model_OW_Product_Attributes.class, ATTRS + inIds("pa.pa_product_variantId", variant_ids, a) + " ORDER BY pa.pa_id", a.toArray());
    }

    /** The attributes of the variant that has every picked value ("('Red', 'XL')"). */
    public List<Model_OW_Product_Attributes> get_OW_Product_selectAttribute(String values, int product_id) {
        // Finds the variants that have every picked value, then returns all of their attributes.
        // Arguments: product id for ATTRS, product id again for the subquery, the picked values,
        // then their count.
        List<Object> a = new ArrayList<>();
        a.add(product_id);
        a.add(product_id);
        String in = inNames("pa_attribute_value", values, a);
        // The number of picked values, e.g. 2 for ('Red', 'XL'); a variant qualifies when its
        // matching rows hold that many distinct values. It is bound as text and cast back in
        // HAVING, because COUNT has no affinity and in SQLite an integer never equals text.
        a.add(quoted(values).size());
        return list(Model_OW_Product_Attributes.class, ATTRS + " AND pa.pa_product_variantId IN (SELECT pa_product_variantId"
                + " FROM ow_product_attributes WHERE pa_product_Id=?" + in + " GROUP BY pa_product_variantId"
                + " HAVING COUNT(DISTINCT pa_attribute_value)=CAST(? AS INTEGER)) ORDER BY pa.pa_id", a.toArray());
    }

    public Model_OW_Product_PriceList_Master get_OWProduct_PriceListMaster_HandlingCharges(int price_list_master_id) {
        // Null when the master is not stored.
        return one(Model_OW_Product_PriceList_Master.class, "SELECT * FROM ow_pricelist_master WHERE price_list_master_id=?", price_list_master_id);
    }

    // ---- stock -------------------------------------------------------------------------------

    public int addStock(int stock_id, int cust_id, String cust_name, int sup_id, String sup_name, String user_type, String add_dt,
                         String stock_latitude, String stock_longitude, String latitude, String longitude, String stock_date,
                         String status, String stock_comments, int add_by, String user_fname, String user_profile_pic, int org_id,
                         boolean is_offline, String visit_in_id, String visit_in_time, String visit_type, String act_time) {
        // Replaces on the UNIQUE stock_id; a re-sync gives the entry a new local id.
        return (int) replace("stock", cv("stock_id", stock_id, "cust_id", cust_id, "cust_name", cust_name, "sup_id", sup_id,
                "sup_name", sup_name, "user_type", user_type, "add_dt", add_dt, "stock_latitude", stock_latitude,
                "stock_longitude", stock_longitude, "latitude", latitude, "longitude", longitude, "stock_date", stock_date,
                "status", status, "stock_comments", stock_comments, "add_by", add_by, "user_fname", user_fname,
                "user_profile_pic", user_profile_pic, "org_id", org_id, "is_offline", is_offline, "visit_in_id", visit_in_id,
                "visit_in_time", visit_in_time, "visit_type", visit_type, "act_time", act_time));
    }

    public void addStockDetail(int stock_prod_list_id, int prod_id, String prod_name, int stock_qty, int stock_id) {
        // Shorter form with cases, units per case and units all 0.
        addStockDetail(stock_prod_list_id, prod_id, prod_name, stock_qty, stock_id, 0, 0, 0);
    }

    public void addStockDetail(int stock_prod_list_id, int prod_id, String prod_name, int stock_qty, int stock_id, int cases,
                               int unitPerCases, int units) {
        // stock_detail is unique on (stock_id, prod_id): one line per product of a count, replaced
        // when added again.
        replace("stock_detail", cv("stock_prod_list_id", stock_prod_list_id, "prod_id", prod_id, "prod_name", prod_name,
                "stock_qty", stock_qty, "stock_id", stock_id, "cases", cases, "unitPerCases", unitPerCases, "units", units));
    }

    public boolean CheckIdAvailableStock(int stock_id) {
        return exists("SELECT 1 FROM stock WHERE stock_id=?", stock_id);
    }

    /** Every stored stock entry; the sync sends those flagged is_offline. */
    public List<StockModel> getAllStockLists() {
        // Oldest local row first.
        return list(StockModel.class, "SELECT * FROM stock ORDER BY id");
    }

    public List<StockModel> getStockListsbyCustId(int cust_id) {
        // Newest stock id first, each entry then filled with its product names.
        return withStockProducts(list(StockModel.class, "SELECT * FROM stock WHERE cust_id=? ORDER BY stock_id DESC", cust_id));
    }

    public List<StockModel> getStockListsbySupId(int sup_id) {
        return withStockProducts(list(StockModel.class, "SELECT * FROM stock WHERE sup_id=? ORDER BY stock_id DESC", sup_id));
    }

    /** Each stock count with the names of its products (the list rows show their number). */
    private List<StockModel> withStockProducts(List<StockModel> counts) {
        for (StockModel m : counts) {
            List<String> names = new ArrayList<>();
            // One extra query per entry; the empty search matches every line that has a name.
            for (StockModel.StockProductList p : getStockProductDetail(m.getStock_id(), "")) {
                names.add(p.getProd_name());
            }
            m.setProduct_list(names);
        }
        return counts;
    }

    public StockModel getStockListsbyStockId(int stock_id) {
        StockModel m = one(StockModel.class, "SELECT * FROM stock WHERE stock_id=?", stock_id);
        // Lines are copied into a new ArrayList; null is returned when the entry is not stored.
        if (m != null) m.setStockProductLists(new ArrayList<>(getStockProductDetail(stock_id, "")));
        return m;
    }

    public List<StockModel.StockProductList> getStockProductDetail(int stock_id, String search) {
        // Lines of one entry whose product names contain the search text.
        return list(StockModel.StockProductList.class, "SELECT * FROM stock_detail WHERE stock_id=? AND prod_name LIKE ?", stock_id, like(search));
    }

    public int deleteOfflineStock(int id, int res, int stock_id) {
        // Same flow as deleteOfflineOrder: lines stored under the temporary id are dropped only
        // when it differs from res.
        int n = delete("stock", "id=? AND is_offline=1", id);
        if (stock_id != res) delete("stock_detail", "stock_id=?", stock_id);
        return n;
    }

    public int updateOfflineStock(int id, int res, int stock_id) {
        // The entry and its lines both take res.
        int n = update("stock", cv("stock_id", res, "is_offline", 0), "id=?", id);
        update("stock_detail", cv("stock_id", res), "stock_id=?", stock_id);
        return n;
    }

    // ---- returns -----------------------------------------------------------------------------

    private static ContentValues returnValues(int returns_id, int cust_id, String cust_name, int sup_id, String sup_name,
                                              String user_type, String add_dt, String return_latitude, String return_longitude,
                                              String latitude, String longitude, String returns_date, String status, int reason_id,
                                              String reason_name, String return_comments, int add_by, String user_fname,
                                              String user_profile_pic, int org_id, boolean is_offline, String visit_in_id,
                                              String visit_in_time) {
        return cv("returns_id", returns_id, "cust_id", cust_id, "cust_name", cust_name, "sup_id", sup_id, "sup_name", sup_name,
                "user_type", user_type, "add_dt", add_dt, "return_latitude", return_latitude, "return_longitude", return_longitude,
                "latitude", latitude, "longitude", longitude, "returns_date", returns_date, "status", status, "reason_id", reason_id,
                "reason_name", reason_name, "return_comments", return_comments, "add_by", add_by, "user_fname", user_fname,
                "user_profile_pic", user_profile_pic, "org_id", org_id, "is_offline", is_offline, "visit_in_id", visit_in_id,
                "visit_in_time", visit_in_time);
    }

    public long addReturn(int returns_id, int cust_id, String cust_name, int sup_id, String sup_name, String user_type, String add_dt,
                          String return_latitude, String return_longitude, String latitude, String longitude, String returns_date,
                          String status, int reason_id, String reason_name, String return_comments, int add_by, String user_fname,
                          String user_profile_pic, int org_id, boolean is_offline, String visit_in_id, String visit_in_time,
                          String visit_type, String act_Time) {
        ContentValues v = returnValues(returns_id, cust_id, cust_name, sup_id, sup_name, user_type, add_dt, return_latitude,
                return_longitude, latitude, longitude, returns_date, status, reason_id, reason_name, return_comments, add_by,
                user_fname, user_profile_pic, org_id, is_offline, visit_in_id, visit_in_time);
        // visit_type and act_Time are written only on add; updateReturn leaves them as stored.
        v.putAll(cv("visit_type", visit_type, "act_Time", act_Time));
        // Replaces on the UNIQUE returns_id.
        return replace("returns", v);
    }

    public long updateReturn(int returns_id, int cust_id, String cust_name, int sup_id, String sup_name, String user_type, String add_dt,
                             String return_latitude, String return_longitude, String latitude, String longitude, String returns_date,
                             String status, int reason_id, String reason_name, String return_comments, int add_by, String user_fname,
                             String user_profile_pic, int org_id, boolean is_offline, String visit_in_id, String visit_in_time) {
        // Updated in place by returns_id.
        return update("returns", returnValues(returns_id, cust_id, cust_name, sup_id, sup_name, user_type, add_dt, return_latitude,
                return_longitude, latitude, longitude, returns_date, status, reason_id, reason_name, return_comments, add_by,
                user_fname, user_profile_pic, org_id, is_offline, visit_in_id, visit_in_time), "returns_id=?", returns_id);
    }

    public void addReturnDetail(int return_prod_list_id, int prod_id, String prod_name, int return_qty, int returns_id) {
        // Shorter form with cases, units per case and units all 0.
        addReturnDetail(return_prod_list_id, prod_id, prod_name, return_qty, returns_id, 0, 0, 0);
    }

    public void addReturnDetail(int return_prod_list_id, int prod_id, String prod_name, int return_qty, int returns_id, int cases,
                                int unitPerCases, int units) {
        // return_detail is unique on (returns_id, prod_id).
        replace("return_detail", cv("return_prod_list_id", return_prod_list_id, "prod_id", prod_id, "prod_name", prod_name,
                "return_qty", return_qty, "returns_id", returns_id, "cases", cases, "unitPerCases", unitPerCases, "units", units));
    }

    public void deleteReturnDetails(int returns_id) {
        // Every line of the return goes.
        delete("return_detail", "returns_id=?", returns_id);
    }

    public boolean CheckIdAvailableReturn(int returns_id) {
        return exists("SELECT 1 FROM returns WHERE returns_id=?", returns_id);
    }

    /** Every stored return; the sync sends those flagged is_offline. */
    public List<ReturnModel> getAllReturnLists() {
        // Oldest local row first.
        return list(ReturnModel.class, "SELECT * FROM returns ORDER BY id");
    }

    public List<ReturnModel> getReturnListsbyCustId(int cust_id) {
        // Newest return first, each filled with its product names.
        return withProducts(list(ReturnModel.class, "SELECT * FROM returns WHERE cust_id=? ORDER BY returns_id DESC", cust_id));
    }

    public List<ReturnModel> getReturnListsbySupId(int sup_id) {
        return withProducts(list(ReturnModel.class, "SELECT * FROM returns WHERE sup_id=? ORDER BY returns_id DESC", sup_id));
    }

    /** Each return with the names of its products (the list rows show their number). */
    private List<ReturnModel> withProducts(List<ReturnModel> returns) {
        for (ReturnModel r : returns) {
            List<String> names = new ArrayList<>();
            // One extra query per return for its product names.
            for (ReturnModel.ReturnProductList p : getReturnProductDetail(r.getReturns_id(), "")) {
                names.add(p.getProd_name());
            }
            r.setProduct_list(names);
        }
        return returns;
    }

    public ReturnModel getReturnListsbyReturnId(int returns_id) {
        ReturnModel m = one(ReturnModel.class, "SELECT * FROM returns WHERE returns_id=?", returns_id);
        if (m != null) m.setReturnProductLists(new ArrayList<>(getReturnProductDetail(returns_id, "")));
        return m;
    }

    public List<ReturnModel.ReturnProductList> getReturnProductDetail(int returns_id, String search) {
        return list(ReturnModel.ReturnProductList.class, "SELECT * FROM return_detail WHERE returns_id=? AND prod_name LIKE ?", returns_id, like(search));
    }

    public int deleteOfflineReturn(int id, int res, int returns_id) {
        // Same flow as the other offline queues: only the still-offline row is dropped, and its
        // lines only when the ids differ.
        int n = delete("returns", "id=? AND is_offline=1", id);
        if (returns_id != res) delete("return_detail", "returns_id=?", returns_id);
        return n;
    }

    public int updateOfflineReturn(int id, int res, int returns_id) {
        // The return and its lines both take res.
        int n = update("returns", cv("returns_id", res, "is_offline", 0), "id=?", id);
        update("return_detail", cv("returns_id", res), "returns_id=?", returns_id);
        return n;
    }

    // ---- collections -------------------------------------------------------------------------

    public long addCollection(int coll_id, String coll_reciept_no, int coll_amount, int cust_id, String cust_name, int sup_id,
                              String sup_name, String user_type, String add_dt, String coll_latitude, String coll_longitude,
                              String latitude, String longitude, String coll_date, int payment_mode_type_id,
                              String payment_mode_type_name, String coll_payment_text, String status, int add_by, String user_fname,
                              String user_profile_pic, int org_id, boolean is_offline, String visit_in_id, String visit_in_time,
                              String visit_type, String act_time) {
        // Replaces on the UNIQUE coll_id. The visit columns are named Visit_in_id, Visit_in_time
        // and Visit_type, which SQLite matches without regard to case.
        return replace("collections", cv("coll_id", coll_id, "coll_reciept_no", coll_reciept_no, "coll_amount", coll_amount,
                "cust_id", cust_id, "cust_name", cust_name, "sup_id", sup_id, "sup_name", sup_name, "user_type", user_type,
                "add_dt", add_dt, "coll_latitude", coll_latitude, "coll_longitude", coll_longitude, "latitude", latitude,
                "longitude", longitude, "coll_date", coll_date, "payment_mode_type_id", payment_mode_type_id,
                "payment_mode_type_name", payment_mode_type_name, "coll_payment_text", coll_payment_text, "status", status,
                "add_by", add_by, "user_fname", user_fname, "user_profile_pic", user_profile_pic, "org_id", org_id,
                "is_offline", is_offline, "Visit_in_id", visit_in_id, "Visit_in_time", visit_in_time, "Visit_type", visit_type,
                "act_time", act_time));
    }

    /** An order the collection is paid against. */
    public void addCollectionOrder(int coll_ord_list_id, int coll_id, int ord_id) {
        // collection_order is unique on (coll_id, ord_id): one row per order paid.
        replace("collection_order", cv("coll_ord_list_id", coll_ord_list_id, "coll_id", coll_id, "ord_id", ord_id));
    }

    public boolean CheckIdAvailableCollection(int coll_id) {
        return exists("SELECT 1 FROM collections WHERE coll_id=?", coll_id);
    }

    /** Every stored collection with the orders it pays; the sync sends those flagged is_offline. */
    public List<CollectionModel> getAllCollectionLists() {
        List<CollectionModel> l = list(CollectionModel.class, "SELECT * FROM collections ORDER BY id");
        // Order ids come back as text, one extra query per collection.
        for (CollectionModel m : l) m.setOrder_list(texts("SELECT ord_id FROM collection_order WHERE coll_id=?", m.getColl_id()));
        return l;
    }

    public List<CollectionModel> getCollectionListsbyCustId(int cust_id) {
        // These lists do not load the paid order ids; getCollListsbyCollId and
        // getAllCollectionLists do.
        return list(CollectionModel.class, "SELECT * FROM collections WHERE cust_id=? ORDER BY coll_id DESC", cust_id);
    }

    public List<CollectionModel> getCollectionListsbySupId(int sup_id) {
        return list(CollectionModel.class, "SELECT * FROM collections WHERE sup_id=? ORDER BY coll_id DESC", sup_id);
    }

    public CollectionModel getCollListsbyCollId(int coll_id) {
        CollectionModel m = one(CollectionModel.class, "SELECT * FROM collections WHERE coll_id=?", coll_id);
        if (m != null) m.setOrder_list(texts("SELECT ord_id FROM collection_order WHERE coll_id=?", coll_id));
        return m;
    }

    public int deleteOfflineColl(int id, int res, int coll_id) {
        int n = delete("collections", "id=? AND is_offline=1", id);
        // Lines of the offline copy are dropped only when its temporary id differs from res.
        if (coll_id != res) delete("collection_order", "coll_id=?", coll_id);
        return n;
    }

    public int updateOfflineColl(int id, int res, int coll_id) {
        int n = update("collections", cv("coll_id", res, "is_offline", 0), "id=?", id);
        // The collection and its order links both take res.
        update("collection_order", cv("coll_id", res), "coll_id=?", coll_id);
        return n;
    }

    // ---- free samples ------------------------------------------------------------------------

    public int addFreeSample(int free_sample_id, String cust_name, String sup_name, int status, String add_date, String user_fname,
                             int user_id, int cust_id, int sup_id, int assign_sup_id, String assign_sup_name, String order_type,
                             int free_sample_total_amount, int org_id, int add_by, String add_by_name, int mdf_by, String mdf_by_name,
                             String status_name, String latitude, String longitude, String comments, String other_comments,
                             String delivery_address, int before_discount_amount, String mdf_dt, int cust_type_id, int sup_type_id,
                             int total_placed_qty, int total_qty, boolean is_offline, String visit_in_id, String visit_in_time,
                             String visit_type, String act_time) {
        // The add date goes into both add_date and add_dt; replaces on the UNIQUE free_sample_id.
        return (int) replace("free_samples", cv("free_sample_id", free_sample_id, "cust_name", cust_name, "sup_name", sup_name,
                "status", status, "add_date", add_date, "add_dt", add_date, "user_fname", user_fname, "user_id", user_id,
                "cust_id", cust_id, "sup_id", sup_id, "assign_sup_id", assign_sup_id, "assign_sup_name", assign_sup_name,
                "order_type", order_type, "free_sample_total_amount", free_sample_total_amount, "org_id", org_id, "add_by", add_by,
                "add_by_name", add_by_name, "mdf_by", mdf_by, "mdf_by_name", mdf_by_name, "status_name", status_name,
                "latitude", latitude, "longitude", longitude, "comments", comments, "other_comments", other_comments,
                "delivery_address", delivery_address, "before_discount_amount", before_discount_amount, "mdf_dt", mdf_dt,
                "cust_type_id", cust_type_id, "sup_type_id", sup_type_id, "total_placed_qty", total_placed_qty,
                "total_qty", total_qty, "is_offline", is_offline, "visit_in_id", visit_in_id, "visit_in_time", visit_in_time,
                "visit_type", visit_type, "act_time", act_time));
    }

    public void addFreeSampleDetails(int prod_id, String prod_sku, String prod_name, String prod_image, int qty, int prod_min_qty,
                                     float prod_price, int free_sample_id, int supplied_qty, int pending_qty) {
        // Plain insert into a table with no unique key, so adding the same line twice stores it
        // twice.
        insert("free_sample_detail", cv("prod_id", prod_id, "prod_sku", prod_sku, "prod_name", prod_name, "prod_image", prod_image,
                "qty", qty, "prod_min_qty", prod_min_qty, "prod_price", prod_price, "free_sample_id", free_sample_id,
                "supplied_qty", supplied_qty, "pending_qty", pending_qty));
    }

    public void updateFreeSampleHistory(int free_sample_id, String history) {
        // The server history is kept in the product_detail column.
        update("free_samples", cv("product_detail", history), "free_sample_id=?", free_sample_id);
    }

    /** Every stored free sample; the sync sends those flagged is_offline. */
    public List<FreeSampleModel> getAllFreeSample() {
        return list(FreeSampleModel.class, "SELECT * FROM free_samples ORDER BY id");
    }

    public List<ProductModel> getOfflineProductsForFreeSample(int free_sample_id) {
        // qty fills both quantity fields through the aliases.
        return list(ProductModel.class, "SELECT *, qty AS prod_no_of_qty, qty AS prod_no_of_qty_order FROM free_sample_detail"
                + " WHERE free_sample_id=?", free_sample_id);
    }

    /** The offline sample was sent: it takes the server id res and is no longer offline. */
    public void updateOfflineFreeSample(int id, int res, int free_sample_id) {
        // Addressed by local id; the lines follow from the temporary id to res.
        update("free_samples", cv("free_sample_id", res, "is_offline", 0), "id=?", id);
        update("free_sample_detail", cv("free_sample_id", res), "free_sample_id=?", free_sample_id);
    }

    // ---- offline visits ----------------------------------------------------------------------

    public int addVisit(int local_id, int cust_id, int sup_id, String user_type, String latitude, String longitude, int user_id,
                        int org_id, boolean is_offline, String visit_id, String visit_intime, String visit_type) {
        // Plain insert, so each call is a new row; visit_type is stored in the column named type.
        return (int) insert("visits", cv("local_id", local_id, "cust_id", cust_id, "sup_id", sup_id, "user_type", user_type,
                "latitude", latitude, "longitude", longitude, "user_id", user_id, "org_id", org_id, "is_offline", is_offline,
                "visit_id", visit_id, "visit_intime", visit_intime, "type", visit_type));
    }

    /** Whether a visit row is stored for the visit id. */
    public boolean CheckIdAvailableVISIT(String visit_id) {
        // Matches the text visit id.
        return exists("SELECT 1 FROM visits WHERE visit_id=?", visit_id);
    }

    /** The unsent visits as {"comp_id":…, "data":[{id, visit_id, …}]}, or null when there are none. */
    public JSONObject getAllVisitListsJsonArray(String comp_id) {
        JSONArray data = new JSONArray();
        try {
            // Every column of each unsent row, local id and flag included, becomes a key of its
            // object, with its value as text.
            for (Map<String, String> r : rows("SELECT * FROM visits WHERE is_offline=1 ORDER BY id")) {
                JSONObject o = new JSONObject();
                // Android's JSONObject.put removes the key when the value is null, so a NULL
                // column is left out of its object rather than sent as null.
                for (Map.Entry<String, String> e : r.entrySet()) o.put(e.getKey(), e.getValue());
                data.put(o);
            }
            // Null rather than an empty payload when nothing is waiting.
            if (data.length() == 0) return null;
            return new JSONObject().put("comp_id", comp_id).put("data", data);
        } catch (JSONException e) {
            // Keys and values are always strings here, so this should not occur; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The visit was accepted by the server. */
    public int updateOfflineVisit(int id, int sent_id) {
        // The row stays with its flag cleared, so it is not sent again.
        return update("visits", cv("is_offline", 0), "id=?", id);
    }

    /** Upload order of the offline records of a visit. */
    public int addSeqence(String visit_id, String type, String type_id, String date_time) {
        // se_id grows with each insert, so getSequenceDistanceData returns records in the order
        // they were added.
        return (int) insert("sequence", cv("Se_VisitID", visit_id, "Se_Type", type, "Se_TypeId", type_id, "Se_DateTime", date_time));
    }

    public List<SequenceModel> getSequenceDistanceData() {
        return list(SequenceModel.class, "SELECT * FROM sequence ORDER BY se_id");
    }

    public int deleteOfflineSequenceTableData(int se_id) {
        // One sent record is removed by its sequence id.
        return delete("sequence", "se_id=?", se_id);
    }

    // ---- visit in / visit out done (sent one by one, removed once the server took them) -------

    /** A visit-in made offline, with the keys the online visit-in sends. */
    public long addVisit_In_Done(int id, String visit_id, String remarks, String visit_intime, String latitude, String longitude,
                                 String user_id, String comp_id, String org_id, String type, String purpose_time,
                                 String cust_id, String cust_sup_type, String activity_count) {
        // Keyed by the caller's id, so the same id stored again replaces the earlier row.
        return replace("visit_in_done", cv("id", id, "visit_id", visit_id, "remarks", remarks, "visit_intime", visit_intime,
                "latitude", latitude, "longitude", longitude, "user_id", user_id, "comp_id", comp_id, "org_id", org_id,
                "type", type, "purpose_time", purpose_time, "cust_id", cust_id, "cust_sup_type", cust_sup_type,
                "activity_count", activity_count));
    }

    public ArrayList<Map<String, String>> getVisit_InDone() {
        // Each row as a column-to-text map, lowest id first.
        return rows("SELECT * FROM visit_in_done ORDER BY id");
    }

    public boolean CheckIdAvailableVISIT_IN_DONE(int id) {
        return exists("SELECT 1 FROM visit_in_done WHERE id=?", id);
    }

    /**
     * Removes the row once it has been sent.
     */
    public int deleteOfflineVISIT_IN_DONE(int id) {
        return delete("visit_in_done", "id=?", id);
    }

    /** A visit-out made offline, with the keys the online visit-out sends. */
    public long addVisitOutDone(int visitinout_id, String visit_out_id, String visit_outcome, String visit_notes, String next_date,
                                String next_time, String next_visit_notify, String next_visit_purpose, double latitude,
                                double longitude, String user_id, String visit_out_time, String cust_sup_type) {
        // Date and time are joined with one space into next_visit_datetime; a null part becomes
        // the word null in the stored text.
        return insert("visit_out_done", cv("visitinout_id", visitinout_id, "visit_out_id", visit_out_id, "visit_outcome", visit_outcome,
                "visit_notes", visit_notes, "next_visit_datetime", next_date + " " + next_time,
                "next_visit_notify", next_visit_notify, "next_visit_purpose", next_visit_purpose, "latitude", latitude,
                "longitude", longitude, "user_id", user_id, "visit_out_time", visit_out_time, "cust_sup_type", cust_sup_type));
    }

    /** The unsent visit-outs, one map of column to value each; the sync reads them under its JSONException handler. */
    public ArrayList<Map<String, String>> getVisitOutDoneData() throws JSONException {
        // Each row as a column-to-text map, oldest first.
        return rows("SELECT * FROM visit_out_done ORDER BY id");
    }

    public boolean CheckIdAvailableVISIT_OUT_COME_DONE(int id) {
        return exists("SELECT 1 FROM visit_out_done WHERE id=?", id);
    }

    public int deleteOfflineVISIT_OUT_COME_DONE(int id) {
        // Removes the row once it has been sent.
        return delete("visit_out_done", "id=?", id);
    }

    // ---- visit backup (the open visit, restored after a restart) ------------------------------

    public void addVisitBackup(String visit_id, String user_id, String comp_id, String org_id, int cust_sup_id, String cust_sup_type,
                               int isBackup, String visit_user_type, String visit_in_time, double latitude, double longitude,
                               boolean act_flag) {
        // visit_backup is unique on (user_id, comp_id), so a new backup replaces the user's
        // earlier one for the company; act_flag is stored as 1 or 0 in ACT_FLAG.
        replace("visit_backup", cv("visit_id", visit_id, "user_id", user_id, "comp_id", comp_id, "org_id", org_id,
                "cust_sup_id", cust_sup_id, "cust_sup_type", cust_sup_type, "isBackup", isBackup, "visit_user_type", visit_user_type,
                "visit_in_time", visit_in_time, "latitude", latitude, "longitude", longitude, "ACT_FLAG", act_flag));
    }

    public Model_VisitBackup getVisitBackupData(Integer user_id, Integer comp_id) {
        // Null when the user has no open visit for the company.
        return one(Model_VisitBackup.class, "SELECT * FROM visit_backup WHERE user_id=? AND comp_id=?", user_id, comp_id);
    }

    /** The visit at the customer (or supplier) is closed. */
    public void deleteVisitBackup(int cust_sup_id) {
        // Removes the backup at that customer or supplier for every user.
        delete("visit_backup", "cust_sup_id=?", cust_sup_id);
    }

    // ---- locations, device log ---------------------------------------------------------------

    public List<LatLngBean> getAllLocationLists() {
        // Oldest stored location first.
        return list(LatLngBean.class, "SELECT * FROM locations ORDER BY id");
    }

    /** The stored locations were sent. */
    public void updateLocation() {
        // A null where clause marks every stored location as sent.
        update("locations", cv("is_offline", 0), null);
    }

    /** Drops the locations already sent. */
    public void deleteLocations() {
        // New rows start with is_offline 1 through the column default, so only rows already marked
        // by updateLocation are removed.
        delete("locations", "is_offline=0");
    }

    /** A log entry kept until it is sent; its _id is the local row id (the first value repeats the user id). */
    public int addDeviceLog(String user, String user_id, String comp_id, String type, String datetime, float battery) {
        // Returns the new _id, or -1 when the insert fails.
        return (int) insert("device_log", cv("user_id", user_id, "comp_id", comp_id, "type", type,
                "datetime", datetime, "battery", battery));
    }

    public List<DeviceLog_Model> getDeviceLog(Integer comp_id, Integer user_id) {
        // Oldest entry first for the company and user.
        return list(DeviceLog_Model.class, "SELECT * FROM device_log WHERE comp_id=? AND user_id=? ORDER BY _id", comp_id, user_id);
    }

    /** A log entry the server took. */
    public void delete_ow_deviceLog(String comp_id, String _id) {
        // Matched on company and local _id, both bound as text.
        delete("device_log", "comp_id=? AND _id=?", comp_id, _id);
    }

    // ---- visit-in purpose, visit-out outcome and next-visit purpose, kept for offline visits -----

    public void addVisitInList(int label_id, int comp_id, String title, String status, String form_controls) {
        // visit_in_label is keyed by label_id.
        replace("visit_in_label", cv("label_id", label_id, "comp_id", comp_id, "title", title, "status", status,
                "form_controls", form_controls));
    }

    /** The activities offered at a visit: one row, customer side and supplier side as JSON. */
    public void addActivityList(String customer, String supplier) {
        // Each call adds a row; deleteVisitInActivity empties the table, and getVisitActivityList
        // returns every row.
        insert("visit_activity", cv("activity_id", customer, "activity_name", supplier));
    }

    public void deleteVisitInActivity() {
        delete("visit_activity", null);
    }

    public void addVisitOutCome(int visitoutcome_values_id, int comp_id, String image, String status, String title,
                                String visit_outcome_title, String visit_outcome_id) {
        // Keyed by the value id; every row also repeats the outcome label's id and title.
        replace("visit_out_come", cv("visitoutcome_values_id", visitoutcome_values_id, "comp_id", comp_id, "image", image,
                "status", status, "title", title, "visit_outcome_title", visit_outcome_title, "visit_outcome_id", visit_outcome_id));
    }

    public void deleteVisitoutCome() {
        delete("visit_out_come", null);
    }

    public void addVisitOutList(int label_id, int comp_id, String title, String status, String form_controls) {
        // visit_out_label is keyed by label_id.
        replace("visit_out_label", cv("label_id", label_id, "comp_id", comp_id, "title", title, "status", status,
                "form_controls", form_controls));
    }

    public void deleteVisitoutLabel() {
        delete("visit_out_label", null);
    }

    // ---- activities completed during the current visit --------------------------------------

    public void addActivityTracker(VisitTrackerModel model, String comp_id) {
        // The quoted id key is removed so the table assigns the row id; comp_id is added from the
        // argument.
        ContentValues v = cvOf(model);
        v.remove("\"id\"");
        v.put("comp_id", comp_id);
        insert("activity_tracker", v);
    }

    public List<VisitTrackerModel> getCompletedActivity() {
        // Every stored activity of every user, oldest first.
        return list(VisitTrackerModel.class, "SELECT * FROM activity_tracker ORDER BY id");
    }

    /** The visit ended: its completed activities are cleared. */
    public void deleteActivityComaplted(int user_id) {
        // Removes the user's completed activities only.
        delete("activity_tracker", "user_id=?", user_id);
    }

    private ModelVisitPurpose purpose(String table) {
        ModelVisitPurpose m = new ModelVisitPurpose();
        // Reads only the row with the highest label_id; the table name comes from the literals of
        // the two callers.
        try (Cursor c = query("SELECT * FROM " + table + " ORDER BY label_id DESC LIMIT 1")) {
            // An empty table gives a model with nothing set, not null.
            if (c.moveToFirst()) {
                Map<String, String> r = row(c);
                m.setLabel_id(r.get("label_id"));
                m.setComp_id(r.get("comp_id"));
                m.setTitle(r.get("title"));
                m.setStatus(r.get("status"));
                m.setFormControlJson(r.get("form_controls"));
            }
        }
        return m;
    }

    /** The visit-in purpose form kept for offline visits (form controls as JSON). */
    public ModelVisitPurpose getVisitInLabel() {
        return purpose("visit_in_label");
    }

    /** The next-visit purpose form of the visit-out screen. */
    public ModelVisitPurpose getVisitOutLabel() {
        return purpose("visit_out_label");
    }

    public ModelVisitOutCome getVisitOutCome() {
        ModelVisitOutCome m = new ModelVisitOutCome();
        List<ModelVisitOutCome.ValuesModel> values = new ArrayList<>();
        for (Map<String, String> r : rows("SELECT * FROM visit_out_come ORDER BY visitoutcome_values_id")) {
            // The label comes from the first row only, since every row repeats it; an empty table
            // leaves the label null and the values empty.
            if (m.getLabel() == null) {
                ModelVisitOutCome.LabelModel l = new ModelVisitOutCome.LabelModel();
                l.setVisit_outcome_id(r.get("visit_outcome_id"));
                l.setTitle(r.get("visit_outcome_title"));
                m.setLabel(l);
            }
            // Each row becomes one selectable outcome value.
            ModelVisitOutCome.ValuesModel v = new ModelVisitOutCome.ValuesModel();
            v.setVisitoutcome_values_id(r.get("visitoutcome_values_id"));
            v.setComp_id(r.get("comp_id"));
            v.setImage(r.get("image"));
            v.setStatus(r.get("status"));
            v.setTitle(r.get("title"));
            values.add(v);
        }
        m.setValues(values);
        return m;
    }

    /** The activity lists offered at a visit: activity_id holds the customer side, activity_name the supplier side. */
    public ArrayList<ModelActivity> getVisitActivityList() {
        ArrayList<ModelActivity> l = new ArrayList<>();
        // Each stored row becomes one entry, in insertion order.
        for (Map<String, String> r : rows("SELECT * FROM visit_activity ORDER BY id")) {
            ModelActivity a = new ModelActivity();
            a.setActivity_id(r.get("activity_id"));
            a.setActivity_name(r.get("activity_name"));
            l.add(a);
        }
        return l;
    }

    // ---- notifications -----------------------------------------------------------------------

    public void addNotification(List<Notification_Model> list) {
        for (Notification_Model n : list) {
            // A notification without a log object stores NULL in the log columns.
            Notification_Model.Notification_Log_Model l = n.notification_logs;
            // Replaces on notification_log_id, the primary key, so a notification received again
            // is written over.
            replace("notification", cv("notification_log_id", n.notification_log_id, "_id", n._id, "comp_id", n.comp_id,
                    "date", n.date, "is_seen", n.is_seen, "user_id", n.user_id,
                    "push_type", l == null ? null : l.push_type, "entity_id", l == null ? null : l.entity_id,
                    "activity_type", l == null ? null : l.activity_type, "device_os", l == null ? null : l.device_os,
                    "body", l == null ? null : l.body, "log_date", l == null ? null : l.date));
        }
    }

    /** The user's notifications, newest first. */
    public List<Notification_Model> getNotification(String user_id) {
        List<Notification_Model> l = new ArrayList<>();
        // date is a TEXT column, so this orders by text.
        try (Cursor c = query("SELECT * FROM notification WHERE user_id=? ORDER BY date DESC", user_id)) {
            while (c.moveToNext()) {
                Map<String, String> r = row(c);
                Notification_Model n = new Notification_Model();
                n.notification_log_id = r.get("notification_log_id");
                n._id = r.get("_id");
                n.comp_id = r.get("comp_id");
                n.date = r.get("date");
                // Only the exact text 1 counts as seen.
                n.is_seen = "1".equals(r.get("is_seen"));
                // user_id is read as a number here; the log copy below keeps it as text.
                n.user_id = c.getInt(c.getColumnIndexOrThrow("user_id"));
                n.notification_logs = new Notification_Model.Notification_Log_Model();
                n.notification_logs.user_id = r.get("user_id");
                n.notification_logs.notification_log_id = n.notification_log_id;
                // The log's own date was stored under log_date, beside the notification's date.
                n.notification_logs.date = r.get("log_date");
                n.notification_logs.push_type = r.get("push_type");
                n.notification_logs.entity_id = r.get("entity_id");
                n.notification_logs.activity_type = r.get("activity_type");
                n.notification_logs.device_os = r.get("device_os");
                n.notification_logs.body = r.get("body");
                l.add(n);
            }
        }
        return l;
    }

    /** How many of the user's notifications are not seen yet. */
    public int getNoOfNotification(String user_id) {
        // Counts is_seen=0 only; a NULL flag is not counted.
        return count("SELECT COUNT(*) FROM notification WHERE user_id=? AND is_seen=0", user_id);
    }

    public void setUpdateSeenNotification(String user_id, String notification_log_id, String comp_id) {
        // User, log id and company must all match.
        update("notification", cv("is_seen", 1), "user_id=? AND notification_log_id=? AND comp_id=?", user_id, notification_log_id, comp_id);
    }

    public void delete_ow_Notification_bylog_id(String notification_log_id) {
        delete("notification", "notification_log_id=?", notification_log_id);
    }

    // ---- flash messages ----------------------------------------------------------------------

    public long addFlashMessage(int flash_msg_id, String flash_msg, String flash_msg_add_dt, String flash_msg_user_fname,
                                String flash_msg_user_image, String flash_msg_user_list, String flash_msg_cust_type_list,
                                String flash_msg_sup_type_list, String flash_msg_org_list, String flash_msg_full_response) {
        // Keyed by flash_msg_id; the full server response is kept as text beside the parsed
        // fields.
        return replace("flash_message", cv("flash_msg_id", flash_msg_id, "flash_msg", flash_msg, "flash_msg_add_dt", flash_msg_add_dt,
                "flash_msg_user_fname", flash_msg_user_fname, "flash_msg_user_image", flash_msg_user_image,
                "flash_msg_user_list", flash_msg_user_list, "flash_msg_cust_type_list", flash_msg_cust_type_list,
                "flash_msg_sup_type_list", flash_msg_sup_type_list, "flash_msg_org_list", flash_msg_org_list,
                "flash_msg_full_response", flash_msg_full_response));
    }

    public List<FlashMessageModel> listFlashMessage() {
        // Highest id first.
        return list(FlashMessageModel.class, "SELECT * FROM flash_message ORDER BY flash_msg_id DESC");
    }

    public FlashMessageModel detailFlashMessage(int flash_msg_id) {
        // Null when the message is not stored.
        return one(FlashMessageModel.class, "SELECT * FROM flash_message WHERE flash_msg_id=?", flash_msg_id);
    }

    // ---- order settings (which user types may add / edit / cancel orders, and their labels) --

    public void addOrderBasedSetting(List<OrderBasedSetting_Model> list) {
        replaceAll("order_setting", list);
    }

    public void addOrderBasedSetting_Right(List<OrderBasedSetting_Rights_Model> list) {
        replaceAll("order_setting_right", list);
    }

    /**
     * Shared FROM and WHERE of the settings lookups: the rights of the company and user type
     * joined to their setting, where the given name matches the setting's description or customer
     * label, in any case. The name is bound twice.
     */
    private static final String SETTING = " FROM order_setting s JOIN order_setting_right r ON r.obs_id=s.obs_id"
            + " WHERE r.comp_id=? AND r.user_type_id=? AND (LOWER(s.description)=LOWER(?) OR LOWER(s.label_customer)=LOWER(?))";

    /** The user type's right for the named order setting ("Edit Order", "Cancel Order", …). */
    public OrderBasedSetting_Rights_Model getOrderEditID(String comp_id, int user_type_id, String name) {
        // Arguments: company, user type, name, name; null when no setting matches.
        return one(OrderBasedSetting_Rights_Model.class, "SELECT r.*" + SETTING, comp_id, user_type_id, name, name);
    }

    /** The label the company gave the named order setting, or null. */
    public String getOrderEditLabel(String comp_id, int user_type_id, String name) {
        // The label comes from label_sales_ex; null when no setting matches, and also when that
        // column is NULL.
        List<String> l = texts("SELECT s.label_sales_ex" + SETTING, comp_id, user_type_id, name, name);
        return l.isEmpty() ? null : l.get(0);
    }

    public String getOrderSettingLabel(String comp_id, int user_type_id, String name) {
        return getOrderEditLabel(comp_id, user_type_id, name);
    }

    // ---- order history and tracker -----------------------------------------------------------

    /** The order's history as stored by updateHistory (a JSON array), or null. */
    public String order_history(int order_id) {
        // Null when the order is not stored or has no history.
        List<String> l = texts("SELECT product_history FROM orders WHERE order_id=?", order_id);
        return l.isEmpty() ? null : l.get(0);
    }

    public String getOrderStatus(int order_id) {
        // Empty text when the order is not stored; null when it has no status name.
        List<String> l = texts("SELECT order_status_name FROM orders WHERE order_id=?", order_id);
        return l.isEmpty() ? "" : l.get(0);
    }

    /** One status change of an order, as recorded when it is placed offline. */
    public void addOrderHistory(String status_name, int supplied_qty, int pending_qty, String supplied_comments, int preclosed_qty,
                                String preclosed_comments, int cancelled_qty, String cancelled_comments, int ord_id, int mdf_by,
                                int status, String add_dt, int returned_qty, String returned_comments, int dispatched_qty,
                                String dispatched_comments, int ord_hist_id) {
        // Plain insert with its own row id; ord_hist_id is stored as given.
        insert("order_history", cv("status_name", status_name, "supplied_qty", supplied_qty, "pending_qty", pending_qty,
                "supplied_comments", supplied_comments, "preclosed_qty", preclosed_qty, "preclosed_comments", preclosed_comments,
                "cancelled_qty", cancelled_qty, "cancelled_comments", cancelled_comments, "ord_id", ord_id, "mdf_by", mdf_by,
                "status", status, "add_dt", add_dt, "returned_qty", returned_qty, "returned_comments", returned_comments,
                "dispatched_qty", dispatched_qty, "dispatched_comments", dispatched_comments, "ord_hist_id", ord_hist_id));
    }

    public void addOrderTracker(List<OrderTracker_Model> list) {
        replaceAll("order_tracker", list);
    }

    public List<OrderTracker_Model> getOrderTrackerHistory(int order_id) {
        // Ascending ote_id.
        return list(OrderTracker_Model.class, "SELECT * FROM order_tracker WHERE ote_ord_id=? ORDER BY ote_id", order_id);
    }

    // ---- suppliers mapped to a customer (order booking) --------------------------------------

    public void addSupplierMapping(List<Cust_Supplier_Mapping_Model> list, int cust_id) {
        for (Cust_Supplier_Mapping_Model m : list) {
            ContentValues v = cvOf(m);
            // The key is quoted like cvOf's, so it overrides the model's own cust_id value instead
            // of adding a second entry for the same column.
            v.put("\"cust_id\"", cust_id);
            // Replaces on (cust_id, sup_id).
            replace("cust_supplier_mapping", v);
        }
    }

    public void deleteAssignSupplierMapping(int cust_id) {
        // Every mapping of the customer goes.
        delete("cust_supplier_mapping", "cust_id=?", cust_id);
    }

    // ---- brochures ---------------------------------------------------------------------------

    public void addBrochureSyc(List<Brochure_Model_New> list, String comp_id) {
        for (Brochure_Model_New m : list) {
            ContentValues v = cvOf(m);
            // Quoted key, as in addSupplierMapping, so the argument wins over any comp_id field of
            // the model.
            v.put("\"comp_id\"", comp_id);
            // brochure is keyed by brochure_id.
            replace("brochure", v);
        }
    }

    /** Brochures shown during visits while offline, not reported yet. */
    public List<BrocherDetailModel.BrochureSent> getVisitBrochure(String user_id) {
        // Oldest first for the logged-in user.
        return list(BrocherDetailModel.BrochureSent.class, "SELECT * FROM brochure_sent WHERE loginUserId=? ORDER BY id", user_id);
    }

    public void deleteBrochureVisit(int id) {
        delete("brochure_sent", "id=?", id);
    }

    /** The company's brochures, as the last brochure sync stored them. */
    public List<BrochureModel.BrochuresBean> getBrochureList(String comp_id) {
        return list(BrochureModel.BrochuresBean.class, "SELECT * FROM brochure WHERE comp_id=? ORDER BY brochure_id DESC", comp_id);
    }

    /** A brochure shown during a visit, kept until the sync has reported it. */
    public void addVisitBrochure(BrocherDetailModel.BrochureSent sent) {
        ContentValues v = cvOf(sent);
        // The quoted id key is removed so the table assigns the row id.
        v.remove("\"id\"");
        insert("brochure_sent", v);
    }

    // ---- companies and supplier inventories of the catalogue sync ---------------------------

    public void add_OW_CompanyDetails(List<CompanyModel> list) {
        replaceAll("ow_company", list);
    }

    /** The selling company's state and GST number, with the buyer's (customer or supplier) beside them. */
    public CompanyModel getProductGSTDetails(int comp_id, int cust_id, String user_type, int sup_cust_id) {
        // Buyer lookup by user type: customer, in any case, reads the customer's state and VAT
        // number; anything else reads a supplier's, with the same cust_id argument as its id.
        String buyer = "customer".equalsIgnoreCase(user_type)
                ? "SELECT cust_state_address, cust_vat_no FROM customers WHERE cust_id=?"
                : "SELECT sup_state_address, sup_vat_no FROM suppliers WHERE sup_id=?";
        String state = null, vat = null;
        try (Cursor c = query(buyer, cust_id)) {
            if (c.moveToFirst()) {
                state = c.getString(0);
                vat = c.getString(1);
            }
        }
        // The seller is sup_cust_id when that company is stored, else comp_id.
        int seller = exists("SELECT 1 FROM ow_company WHERE comp_id=?", sup_cust_id) ? sup_cust_id : comp_id;
        // The buyer's values are bound as constants aliased into the model's cust_state and
        // selectvat_no fields; a missing buyer gives empty texts. Null when the seller company is
        // not stored.
        return one(CompanyModel.class, "SELECT *, ? AS cust_state, ? AS selectvat_no FROM ow_company WHERE comp_id=?",
                state == null ? "" : state, vat == null ? "" : vat, seller);
    }

    public void add_OW_Inventory(List<Model_OW_Inventory> list) {
        replaceAll("ow_inventory", list);
    }

    public void add_OW_Inventory_Product(List<Model_OW_Inventory.Model_OW_Inventory_Product> list) {
        replaceAll("ow_inventory_product", list);
    }

    /** The stock a supplier holds per variant. */
    public List<Model_OW_Inventory.Model_OW_Inventory_Product> getow_InverntoryProduct(int comp_id, int sup_id) {
        return list(Model_OW_Inventory.Model_OW_Inventory_Product.class,
                "SELECT * FROM ow_inventory_product WHERE comp_id=? AND sup_id=?", comp_id, sup_id);
    }

    /** The customer's latest outstanding amount against the credit limit. */
    public void add_OW_OutStanding(OutStanding_Credit_limit o) {
        // Written onto the customer row by cust_id; nothing is stored when the customer is not
        // stored.
        update("customers", cv("pedding_amount", o.getPedding_amount(), "credit_outstanding_Created_at", o.getCreated_at(),
                "credit_outstanding_updated_at", o.getUpdated_at()), "cust_id=?", o.getCust_id());
    }

    /**
     * Base query over the organisation's salesmen; order_count is read a second time through the
     * quoted alias order, a keyword. The arguments start with org_id and the search.
     */
    private static final String SALESMEN = "SELECT s.*, s.order_count AS \"order\" FROM salesman s"
            + " WHERE s.user_id IN (SELECT user_id FROM salesman_org WHERE org_id=?) AND s.user_fname LIKE ?";

    public List<UserModel> getSalesMan(String search, int org_id) {
        return list(UserModel.class, SALESMEN + " ORDER BY s.user_fname COLLATE NOCASE", org_id, like(search));
    }

    public List<UserModel> getSalesMan(String search, String status, int org_id) {
        // Status comes after the search in the arguments, matching the appended condition.
        return list(UserModel.class, SALESMEN + " AND LOWER(s.status_name)=? ORDER BY s.user_fname COLLATE NOCASE", org_id, like(search), status);
    }

    public UserModel getSalesmanDetails(Integer user_id) {
        // Null when the salesman is not stored.
        return one(UserModel.class, "SELECT s.*, s.order_count AS \"order\" FROM salesman s WHERE s.user_id=?", user_id);
    }

    /**
     * Checked-in salesmen of the organisation with a check-in position; a live snapshot, when
     * given, moves each rep it names to the position published last.
     */
    public List<UserModel> getCheckInSalesMan(String search, String status, int org_id,
                                              List<com.fenratec.salestrendz.model.SalesmanSnapshot_Model> snapshot) {
        // Only active check-ins with both check-in coordinates stored.
        List<UserModel> users = list(UserModel.class, SALESMEN + " AND LOWER(s.status_name)=? AND LOWER(s.checkin_status)='active'"
                + " AND s.checkin_latitude IS NOT NULL AND s.checkin_longitude IS NOT NULL ORDER BY s.user_fname COLLATE NOCASE",
                org_id, like(search), status);
        if (snapshot != null) {
            for (UserModel u : users) {
                // Every user is checked against every snapshot entry, so when several entries
                // share a user id the last one wins.
                for (com.fenratec.salestrendz.model.SalesmanSnapshot_Model live : snapshot) {
                    if (live.getUser_id() == u.getUser_id()) {
                        u.setCheckin_latitude(live.getLatitude());
                        u.setCheckin_longitude(live.getLongitude());
                    }
                }
            }
        }
        return users;
    }

    // ---- tables ------------------------------------------------------------------------------

    private static final String[] COUNTS = {"daily_visit_count INTEGER", "daily_order_count INTEGER", "daily_total_price INTEGER",
            "weekly_visit_count INTEGER", "weekly_order_count INTEGER", "weekly_total_price INTEGER", "monthly_visit_count INTEGER",
            "monthly_order_count INTEGER", "monthly_total_price INTEGER", "yearly_visit_count INTEGER", "yearly_order_count INTEGER",
            "yearly_total_price INTEGER"};

    /**
     * Concatenates two definition lists: with(COUNTS, ...) gives the twelve period counters first
     * and the table's own columns after. A UNIQUE among them is still moved to the end by
     * createSql.
     */
    private static String[] with(String[] a, String... b) {
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * A new list on every call, read by onCreate, onUpgrade and clearDatabase. An entry or model
     * field added later reaches existing installs only when DATABASE_VERSION is raised, since
     * onCreate runs only for a new file.
     */
    private static List<Object[]> tables() {
        List<Object[]> t = new ArrayList<>();
        // Model tables take their columns from the model's fields; the explicit definitions only
        // add keys and extra columns.
        t.add(table("organization", OrganizationModel.class, "org_id INTEGER PRIMARY KEY"));
        // Link tables without a model list every column they use.
        t.add(table("org_cust_type", null, "org_id INTEGER", "cust_type_id INTEGER", "UNIQUE(org_id, cust_type_id)"));
        t.add(table("org_sup_type", null, "org_id INTEGER", "sup_type_id INTEGER", "UNIQUE(org_id, sup_type_id)"));
        t.add(table("cust_type_master", TypeMasterModel.class, "cust_type_id INTEGER PRIMARY KEY"));
        t.add(table("sup_type_master", TypeMasterModel.class, "cust_type_id INTEGER PRIMARY KEY"));
        t.add(table("cust_type_detail", null, "cust_type_id INTEGER", "id INTEGER", "activity_list_name TEXT",
                "activity_list_descr TEXT", "value INTEGER", "UNIQUE(cust_type_id, id)"));
        t.add(table("sup_type_detail", null, "cust_type_id INTEGER", "id INTEGER", "activity_list_name TEXT",
                "activity_list_descr TEXT", "value INTEGER", "UNIQUE(cust_type_id, id)"));
        t.add(table("activity_master", null, "activity_list_id INTEGER PRIMARY KEY", "activity_list_name TEXT",
                "activity_list_descr TEXT", "is_active TEXT", "activity_list_status TEXT", "add_by INTEGER", "add_dt TEXT"));
        // AUTO_ID gives the local row id the offline queue uses, while the UNIQUE cust_id is the
        // key replace works on.
        t.add(table("customers", CustomerModel.class, AUTO_ID, "cust_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0", "hidden INTEGER DEFAULT 0"));
        // Columns come from the Assignsalesreplst fields only; the constraint names user_id and
        // cust_id, so both must be fields of that model for the CREATE to succeed.
        t.add(table("assign_salesman_customer", RoutesModel.Assignsalesreplst.class, "UNIQUE(user_id, cust_id)"));
        t.add(table("assign_supplier_customer", null, "sup_id INTEGER", "sup_name TEXT", "sup_normal_address TEXT",
                "sup_land_address TEXT", "sup_state_address TEXT", "sup_city_address TEXT", "sup_pincode_address TEXT",
                "cust_id INTEGER", "UNIQUE(sup_id, cust_id)"));
        t.add(table("suppliers", SupplierModel.class, AUTO_ID, "sup_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0",
                "hidden INTEGER DEFAULT 0", "last_ord_sup_assign_name TEXT"));
        t.add(table("assign_salesman_supplier", RoutesModel.Assignsalesreplst.class, "UNIQUE(user_id, sup_id)"));
        t.add(table("assign_supplier_supplier", null, "sup_id INTEGER", "sup_name TEXT", "sup_normal_address TEXT",
                "sup_land_address TEXT", "sup_state_address TEXT", "sup_city_address TEXT", "sup_pincode_address TEXT",
                "owner_sup_id INTEGER", "UNIQUE(sup_id, owner_sup_id)"));
        // COUNTS first, then the link columns.
        t.add(table("supplier_org", null, with(COUNTS, "org_id INTEGER", "sup_id INTEGER", "UNIQUE(org_id, sup_id)")));
        t.add(table("routes", RoutesModel.class, "route_id INTEGER PRIMARY KEY"));
        t.add(table("route_customer", null, "cust_id INTEGER", "cust_name TEXT", "route_id INTEGER", "org_id INTEGER", "UNIQUE(cust_id, route_id)"));
        t.add(table("route_salesman", null, "user_id INTEGER", "user_fname TEXT", "route_id INTEGER", "org_id INTEGER", "UNIQUE(user_id, route_id)"));
        // No model: every column is listed, and salesmanValues writes each of them.
        t.add(table("salesman", null, with(COUNTS, "user_id INTEGER PRIMARY KEY", "user_fname TEXT", "user_email TEXT",
                "user_number TEXT", "status INTEGER", "user_profile_pic TEXT", "add_dt TEXT", "visit INTEGER", "order_count INTEGER",
                "total_marks TEXT", "amount INTEGER", "status_name TEXT", "checkin_status TEXT", "check_inTime TEXT",
                "check_outTime TEXT", "checkin_selfi_image TEXT", "checkin_latitude REAL", "checkin_longitude REAL",
                "checkout_latitude REAL", "checkout_longitude REAL")));
        t.add(table("salesman_org", null, "org_id INTEGER", "user_id INTEGER", "UNIQUE(org_id, user_id)"));
        t.add(table("products", ProductModel.class, "prod_id INTEGER PRIMARY KEY"));
        t.add(table("product_cust_sup_type", null, "prod_id INTEGER", "sku TEXT", "cust_type_id INTEGER", "sup_type_id INTEGER",
                "UNIQUE(prod_id, cust_type_id, sup_type_id)"));
        t.add(table("product_category", null, "cat_parent_id INTEGER", "prod_id INTEGER", "cat_id INTEGER", "cat_name TEXT",
                "sku_prefix TEXT", "is_parent INTEGER", "UNIQUE(prod_id, cat_id)"));
        t.add(table("category", null, "cat_id INTEGER PRIMARY KEY", "cat_name TEXT", "status_name TEXT", "sku_prefix TEXT", "add_dt TEXT"));
        t.add(table("ow_product_categories", Model_OW_Product_Categories.class, "product_cat_id INTEGER PRIMARY KEY"));
        // is_changed is an extra column beside the model's fields, 0 by default.
        t.add(table("ow_product", Model_OW_PRODUCT.class, "product_id INTEGER PRIMARY KEY", "is_changed INTEGER DEFAULT 0"));
        t.add(table("ow_product_variants", Model_OW_Product_Variants.class, "product_variant_id INTEGER PRIMARY KEY"));
        t.add(table("ow_pricelist_cust_sup_type", Model_OW_Pricelist_Cust_Sup_Type.class, "cust_sup_type_price_link_id INTEGER PRIMARY KEY"));
        t.add(table("ow_org_pricelist", Model_OW_Org_PriceList.class, "op_id INTEGER PRIMARY KEY"));
        t.add(table("ow_attributes", Model_OW_Attributes.class, "id INTEGER PRIMARY KEY"));
        t.add(table("ow_product_attributes", Model_OW_Product_Attributes.class, "pa_id INTEGER PRIMARY KEY"));
        t.add(table("ow_pricelist_master", Model_OW_Product_PriceList_Master.class, "price_list_master_id INTEGER PRIMARY KEY"));
        // is_deleted marks variants taken out of a price list until
        // changesProductDeteleByAPIStatus removes them.
        t.add(table("ow_product_pricelist", Model_OW_Product_PriceList.class, "pp_id INTEGER PRIMARY KEY", "is_deleted INTEGER DEFAULT 0"));
        t.add(table("ow_cust_sup_mapping", Model_OW_Cust_Sup_Mapping.class, "pm_id INTEGER PRIMARY KEY"));
        t.add(table("ow_pricelist_slabs", Model_OW_PriceLIst_Slabs.class, "id INTEGER PRIMARY KEY"));
        // Extra order columns declared beside OrderModel's fields; when the model has a field of
        // the same name, the explicit definition wins.
        t.add(table("orders", OrderModel.class, AUTO_ID, "order_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0",
                "discount_value TEXT", "total_amount_saved REAL", "gst_type TEXT"));
        // One table holds the lines of both kinds of order, from addOrderDetails and
        // addOrder_OW_Details.
        t.add(table("order_details", null, "prod_id INTEGER", "prod_sku TEXT", "prod_name TEXT", "prod_image TEXT", "qty INTEGER",
                "prod_min_qty TEXT", "prod_price REAL", "order_id INTEGER", "supplied_qty INTEGER", "pending_qty INTEGER",
                "uom_qty TEXT", "uom_name TEXT", "gst REAL", "unit_per_cases INTEGER", "cases INTEGER", "units INTEGER",
                "cgst REAL", "sgst TEXT", "mrp REAL", "product_igstprice REAL", "product_cgstprice REAL", "product_sgstprice REAL",
                "gstType TEXT", "product_variant_id INTEGER", "product_id INTEGER", "variant_attributes TEXT",
                "ord_metadata_id INTEGER", "prod_mrp REAL", "saved_in_percentage REAL", "saved_in_amount REAL", "Weight TEXT",
                "discount_type TEXT", "DiscountPrice REAL", "hsn TEXT",
                "UNIQUE(order_id, prod_id, product_variant_id)"));
        t.add(table("stock", StockModel.class, AUTO_ID, "stock_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0"));
        // Its own row id, plus one line per product of a count.
        t.add(table("stock_detail", StockModel.StockProductList.class, "id INTEGER PRIMARY KEY AUTOINCREMENT", "UNIQUE(stock_id, prod_id)"));
        t.add(table("returns", ReturnModel.class, AUTO_ID, "returns_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0"));
        t.add(table("return_detail", ReturnModel.ReturnProductList.class, "id INTEGER PRIMARY KEY AUTOINCREMENT", "UNIQUE(returns_id, prod_id)"));
        t.add(table("collections", CollectionModel.class, AUTO_ID, "coll_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0"));
        t.add(table("collection_order", null, "coll_ord_list_id INTEGER", "coll_id INTEGER", "ord_id INTEGER", "UNIQUE(coll_id, ord_id)"));
        t.add(table("free_samples", FreeSampleModel.class, AUTO_ID, "free_sample_id INTEGER UNIQUE", "is_offline INTEGER DEFAULT 0"));
        // No unique key: lines are added by plain insert.
        t.add(table("free_sample_detail", null, AUTO_ID, "prod_id INTEGER", "prod_sku TEXT", "prod_name TEXT", "prod_image TEXT",
                "qty INTEGER", "prod_min_qty TEXT", "prod_price REAL", "free_sample_id INTEGER", "supplied_qty INTEGER", "pending_qty INTEGER"));
        t.add(table("visits", null, AUTO_ID, "local_id INTEGER", "cust_id INTEGER", "sup_id INTEGER", "user_type TEXT", "latitude TEXT",
                "longitude TEXT", "user_id INTEGER", "org_id INTEGER", "is_offline INTEGER", "visit_id TEXT", "visit_intime TEXT", "type TEXT"));
        t.add(table("sequence", SequenceModel.class, "se_id INTEGER PRIMARY KEY AUTOINCREMENT"));
        t.add(table("visit_in_done", null, "id INTEGER PRIMARY KEY", "visit_id TEXT", "remarks TEXT", "visit_intime TEXT",
                "latitude TEXT", "longitude TEXT", "user_id TEXT", "comp_id TEXT", "org_id TEXT", "type TEXT",
                "purpose_time TEXT", "cust_id TEXT", "cust_sup_type TEXT", "activity_count TEXT"));
        t.add(table("visit_out_done", null, AUTO_ID, "visitinout_id INTEGER", "visit_out_id TEXT", "visit_outcome TEXT",
                "visit_notes TEXT", "next_visit_datetime TEXT", "next_visit_notify TEXT", "next_visit_purpose TEXT", "latitude REAL",
                "longitude REAL", "user_id TEXT", "visit_out_time TEXT", "cust_sup_type TEXT"));
        // One open visit per user and company.
        t.add(table("visit_backup", Model_VisitBackup.class, AUTO_ID, "UNIQUE(user_id, comp_id)"));
        // Rows start as unsent.
        t.add(table("locations", LatLngBean.class, AUTO_ID, "is_offline INTEGER DEFAULT 1"));
        t.add(table("device_log", DeviceLog_Model.class, "_id INTEGER PRIMARY KEY AUTOINCREMENT"));
        t.add(table("notification", null, "notification_log_id TEXT PRIMARY KEY", "_id TEXT", "comp_id TEXT", "date TEXT",
                "is_seen INTEGER", "user_id INTEGER", "push_type TEXT", "entity_id TEXT", "activity_type TEXT", "device_os TEXT",
                "body TEXT", "log_date TEXT"));
        t.add(table("flash_message", FlashMessageModel.class, "flash_msg_id INTEGER PRIMARY KEY"));
        t.add(table("order_setting", OrderBasedSetting_Model.class, "obs_id INTEGER PRIMARY KEY"));
        t.add(table("order_setting_right", OrderBasedSetting_Rights_Model.class, "right_id INTEGER PRIMARY KEY"));
        t.add(table("order_history", null, AUTO_ID, "status_name TEXT", "supplied_qty INTEGER", "pending_qty INTEGER",
                "supplied_comments TEXT", "preclosed_qty INTEGER", "preclosed_comments TEXT", "cancelled_qty INTEGER",
                "cancelled_comments TEXT", "ord_id INTEGER", "mdf_by INTEGER", "status INTEGER", "add_dt TEXT", "returned_qty INTEGER",
                "returned_comments TEXT", "dispatched_qty INTEGER", "dispatched_comments TEXT", "ord_hist_id INTEGER"));
        t.add(table("order_tracker", OrderTracker_Model.class, "ote_id INTEGER PRIMARY KEY"));
        // cust_id is declared here because addSupplierMapping sets it from its argument; sup_id
        // must come from the model's fields for the UNIQUE to be valid.
        t.add(table("cust_supplier_mapping", Cust_Supplier_Mapping_Model.class, "cust_id INTEGER", "UNIQUE(cust_id, sup_id)"));
        t.add(table("brochure", Brochure_Model_New.class, "brochure_id INTEGER PRIMARY KEY"));
        // Placed orders: one row per sub-dealer and variant of an order.
        t.add(table("order_subdealer", SubDealerModel.class, AUTO_ID, "UNIQUE(order_id, cust_id, product_variant_id)"));
        // Pending splits before an order is placed: the same model, with no unique key.
        t.add(table("sub_dealer_order", SubDealerModel.class, AUTO_ID));
        // Cart rows get their id from AUTOINCREMENT; add_OW_TO_CART removes any model id first.
        t.add(table("cart", Model_Add_Cart.class, "cart_id INTEGER PRIMARY KEY AUTOINCREMENT"));
        t.add(table("visit_in_label", null, "label_id INTEGER PRIMARY KEY", "comp_id INTEGER", "title TEXT", "status TEXT", "form_controls TEXT"));
        t.add(table("visit_out_label", null, "label_id INTEGER PRIMARY KEY", "comp_id INTEGER", "title TEXT", "status TEXT", "form_controls TEXT"));
        t.add(table("visit_activity", null, AUTO_ID, "activity_id TEXT", "activity_name TEXT"));
        t.add(table("visit_out_come", null, "visitoutcome_values_id INTEGER PRIMARY KEY", "comp_id INTEGER", "image TEXT", "status TEXT",
                "title TEXT", "visit_outcome_title TEXT", "visit_outcome_id TEXT"));
        t.add(table("activity_tracker", VisitTrackerModel.class, AUTO_ID, "comp_id TEXT"));
        t.add(table("brochure_sent", BrocherDetailModel.BrochureSent.class, AUTO_ID));
        t.add(table("ow_company", CompanyModel.class, "comp_id INTEGER PRIMARY KEY"));
        t.add(table("ow_inventory", Model_OW_Inventory.class, "id INTEGER PRIMARY KEY"));
        t.add(table("ow_inventory_product", Model_OW_Inventory.Model_OW_Inventory_Product.class, "id INTEGER PRIMARY KEY"));
        return t;
    }
}
