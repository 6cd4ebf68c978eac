package org.kymjs.aframe.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Stand-in for KJFrame's AnnotateUtil: fills each @BindView field of the owner (and its super
 * classes) with the view of that id found under the source view, and sets the owner as its click
 * listener when asked. Ids not found under the source view leave their fields as they were.
 */
public class AnnotateUtil {

    private AnnotateUtil() {
    }

    public static void initBindView(Object owner, View sourceView) {
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = sourceView.findViewById(bindView.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bindView.click()) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }
}
