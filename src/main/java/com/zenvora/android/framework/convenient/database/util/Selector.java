/*
 * Accumulates a WHERE string and a parallel list of string arguments, one ? per value, which
 * DatabaseUtil reads through the package-private getters. For example, new Selector("age", ">",
 * 3).and("name", "=", null) yields "age" > ? AND "name" IS NULL with args ["3"].
 */
package com.zenvora.android.framework.convenient.database.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause for DatabaseUtil: column conditions joined by AND, values bound as parameters.
 */
public class Selector {
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public Selector(String column, String op, Object value) {
        and(column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        start(column);
        // A null value adds no argument: it becomes IS NULL for "=" and IS NOT NULL for any other
        // operator.
        if (value == null) {
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    public Selector andIn(String column, Object... values) {
        start(column);
        where.append(" IN (");
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(toArg(values[i]));
        }
        where.append(')');
        return this;
    }

    String getWhere() {
        return where.toString();
    }

    String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    private void start(String column) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append('"');
    }

    private static String toArg(Object value) {
        // Booleans become "1" and "0" to match the way DatabaseUtil.put stores them.
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
