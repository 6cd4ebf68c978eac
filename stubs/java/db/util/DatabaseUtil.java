/** Stand-in for the db ORM's DatabaseUtil: the static API (init, find, findAll, deleteAll, dropTable, saveOrUpdate) of the project's own zenvora DatabaseUtil, which it inherits. */
package db.util;

public class DatabaseUtil extends com.zenvora.android.framework.convenient.database.util.DatabaseUtil {
}
