/*
 * Stores a most-recent-first list of up to 20 host entries for autocomplete in the "DNSDIG" shared
 * preferences file, as a count key plus one string key per index. addAutocompleteItem reads the
 * current list, puts the trimmed entry in front, drops duplicates and caps the length, then clears
 * the old indexed keys and writes the new ones. getAutocompleteItems and getLastAutocompleteItem
 * read the same keys back.
 */
package com.quamevan.dnsdig.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class HostRepository {
    @NotNull
    private final Context context;
    @NotNull
    private final SharedPreferences sharedPref;
    @NotNull
    private final SharedPreferences.Editor editor;

    private static final int MAX_AUTOCOMPLETE_ITEMS = 20;
    private static final String AUTOCOMPLETE_ITEM_NAME = "AUTOCOMPLETE_ITEM_NAME_";
    private static final String AUTOCOMPLETE_ARRAY_SIZE = "AUTOCOMPLETE_ARRAY_SIZE";

    public HostRepository(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        this.sharedPref = context.getSharedPreferences("DNSDIG", Context.MODE_PRIVATE);
        this.editor = this.sharedPref.edit();
    }

    private final void clearAutocompleteItems() {
        // Uses the stored count rather than the new one, so every old indexed key is removed even
        // when the new list is shorter.
        final int num = this.sharedPref.getInt(AUTOCOMPLETE_ARRAY_SIZE, 0);
        for (int i = 0; i < num; i++) {
            this.editor.remove(AUTOCOMPLETE_ITEM_NAME + i);
        }
        this.editor.commit();
    }

    public final void addAutocompleteItem(@NotNull String autocompleteItemText) {
        Intrinsics.checkNotNullParameter(autocompleteItemText, "autocompleteItemText");

        // Blank or whitespace-only input leaves the stored list unchanged.
        if (StringsKt.isBlank(autocompleteItemText)) {
            return;
        }
        autocompleteItemText = StringsKt.trim(autocompleteItemText).toString();


        ArrayList<String> curAutocompleteItems = getAutocompleteItems();
        // Adding at index 0 before deduplicating means distinct, which keeps each first
        // occurrence, moves a repeated entry to the front: stored ["a","b"] plus " b " gives
        // ["b","a"].
        curAutocompleteItems.add(0, autocompleteItemText);

        // Remove old item if exist
        curAutocompleteItems = new ArrayList<>(CollectionsKt.distinct(curAutocompleteItems));

        // Limit array size
        ArrayList<String> limAutocompleteItems = curAutocompleteItems;
        if (limAutocompleteItems.size() >= MAX_AUTOCOMPLETE_ITEMS) {
            // Slicing 0 until 20 keeps indexes 0 to 19 and drops the oldest entries; with exactly
            // 20 items the list is copied unchanged.
            limAutocompleteItems = new ArrayList<String>(CollectionsKt.slice(limAutocompleteItems, RangesKt.until(0, MAX_AUTOCOMPLETE_ITEMS)));
        }
        // Make actual autocomplete items only sorted by last usage
        curAutocompleteItems = limAutocompleteItems;

        // The count key is overwritten only after this call, because clearing reads the previous
        // count.
        clearAutocompleteItems();

        int num = curAutocompleteItems.size();
        this.editor.putInt(AUTOCOMPLETE_ARRAY_SIZE, num);

        for (int i = 0; i < num; i++) {
            this.editor.putString(AUTOCOMPLETE_ITEM_NAME + i, curAutocompleteItems.get(i));
        }
        this.editor.commit();
    }

    public final String getLastAutocompleteItem() {
        final int num = this.sharedPref.getInt(AUTOCOMPLETE_ARRAY_SIZE, 0);
        final String item0 = this.sharedPref.getString(AUTOCOMPLETE_ITEM_NAME + "0", null);
        // Returns "" when the list is empty or the key for index 0 is missing.
        return (num > 0 && item0 != null) ? item0 : "";
    }

    @NotNull
    public final ArrayList<String> getAutocompleteItems() {
        final ArrayList autocompleteItems = new ArrayList();
        final int num = this.sharedPref.getInt(AUTOCOMPLETE_ARRAY_SIZE, 0);

        for (int i = 0; i < num; i++) {
            final String autocompleteItem = this.sharedPref.getString(AUTOCOMPLETE_ITEM_NAME + i, null);
            // Indexes whose key is missing are skipped, so the list can be shorter than the stored
            // count.
            if (autocompleteItem != null) {
                autocompleteItems.add(autocompleteItem);
            }
        }
        return autocompleteItems;
    }
}
