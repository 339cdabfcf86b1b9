/*
 * Describes one photo search: its id, a status code, the image, the items found, recommended
 * textbooks and flags for offering manual solve and for recognition.
 */
package com.welsato.h.model_item_search.proto;

import com.welsato.h.model_item.proto.Model_Item;
import com.welsato.h.model_library.proto.Model_Library;
import java.io.Serializable;
import java.util.List;

/**
 * A photo search: its id, HTTP-like status (200 found, 404 nothing found), the image and the items
 * it found.
 */
public final class Model_ItemSearch {
    public enum ItemSearchStatus {
        UNSPECIFIED(0),
        COMPLETED(1),
        NO_ANSWER(2),
        EXCEPTION(3);

        public final int value;

        ItemSearchStatus(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public static final class ItemSearch implements Serializable {
        public long searchId;
        /**
         * Bare int. ItemSearchStatus lists codes 0 to 3 but has no lookup method or UNRECOGNIZED
         * constant, so callers match the code against each constant's value themselves.
         */
        public int status;
        public String image;
        public List<Model_Item.Item> items;
        public boolean showManualSolve;
        public List<Model_Library.Textbook> recommendBooks;
        public boolean recognized;
        public static final long serialVersionUID = 0L;
    }
}
