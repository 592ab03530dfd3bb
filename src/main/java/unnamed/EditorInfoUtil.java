/*
 * Static helper that assigns the given MIME type array directly to an EditorInfo's
 * contentMimeTypes field.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtil {

    public static void setContentMimeTypes(EditorInfo editorInfo,
                                           String[] contentMimeTypes) {
            editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
