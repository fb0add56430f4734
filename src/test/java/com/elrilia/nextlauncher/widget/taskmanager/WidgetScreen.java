/*
 * Turns what the widget shows into text a test can compare. texture follows a view's model holder
 * down to its bitmap texture through private fields, which field finds by walking up the class
 * chain, and then names what the bitmap shows. describe lists the seven icon slots, the memory
 * number and texture, and whether the buttons act.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.go.gl.graphics.BitmapTexture;

import java.lang.reflect.Field;

/**
 * Reads what the widget shows from its views and the textures their models hold (the host's
 * renderer would draw these).
 */
public class WidgetScreen {

    /** What the texture shows: an app icon's package, a number's text, or a drawable's name. */
    static String texture(AbsMs3dView view) throws Exception {
        // MsIcon holds its model in iconModel and other views hold it in model; each holder's
        // inner model carries the texture in mTexture.
        Ms3dModelHolder holder = (Ms3dModelHolder) field(view, view instanceof MsIcon ? "iconModel" : "model");
        BitmapTexture texture = (BitmapTexture) field(field(holder, "model"), "mTexture");
        // A missing texture and a texture without a bitmap both read as "none".
        Bitmap bitmap = texture == null ? null : texture.getBitmap();
        if (bitmap == null) {
            return "none";
        }
        int res = shadowOf(bitmap).getCreatedFromResId();
        String description = shadowOf(bitmap).getDescription();
        // A bitmap decoded from a resource gives its entry name, e.g. "warn_mem_texture".
        // Otherwise the result is the text after the last ": " in the description, so ":
        // com.example.a" from an installed icon gives "com.example.a" and "text: 60%" from the
        // canvas gives "60%".
        return res > 0 ? view.getResources().getResourceEntryName(res)
                : description.substring(description.lastIndexOf(':') + 2).trim();
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static String slot(TaskManager42View view, int i) throws Exception {
        MsIcon icon = (MsIcon) view.iconController.icons.get(i);
        return icon.getVisibility() == View.VISIBLE ? texture(icon) : "hidden";
    }

    static String describe(TaskManager42View view) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            out.append("slot ").append(i + 1).append(": ").append(slot(view, i)).append('\n');
        }
        AbsMs3dView number = (AbsMs3dView) view.findViewById(R.id.memoryNumberView);
        out.append("memory in use: ").append(number.getVisibility() == View.VISIBLE ? texture(number) : "hidden")
                .append(", texture ").append(texture((AbsMs3dView) view.findViewById(R.id.memoryView))).append('\n');
        out.append("buttons: ").append(view.actionEnabled ? "enabled" : "disabled");
        return out.toString();
    }
}
