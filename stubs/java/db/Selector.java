/** Stand-in for the db ORM's Selector: the same WHERE builder as the project's own zenvora Selector. */
package db;

public class Selector extends com.zenvora.android.framework.convenient.database.util.Selector {
    public Selector(String column, String op, Object value) {
        super(column, op, value);
    }
}
