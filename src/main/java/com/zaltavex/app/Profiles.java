/*
 * Stores profile names and the selected profile in the private "profiles" shared preferences, with
 * the names joined by newlines. Every change rewrites both keys through save and then calls each
 * listener in ConfigEvents.
 */
package com.zaltavex.app;

import android.content.SharedPreferences;
import android.text.TextUtils;

import appcontext.AppContextProvider;

import events.ConfigEvents;

import functions.NullaryFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Profiles {
    private static SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences("profiles", 0);
    }

    public static List<String> names() {
        var names = prefs().getString("names", "");
        // An empty string means no profiles; without this check split would return one empty name.
        // For example, "a\nb" gives [a, b].
        return names.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names.split("\n")));
    }

    public static String selected() {
        return prefs().getString("selected", null);
    }

    public static void add(String name) {
        var names = names();
        names.add(name);
        // The first profile added becomes the selected one when nothing is selected yet.
        save(names, selected() == null ? name : selected());
    }

    public static void select(String name) {
        save(names(), name);
    }

    public static void remove(String name) {
        var names = names();
        names.remove(name);
        // Removing the selected profile clears the selection, while removing any other keeps it. A
        // name that is not present leaves the list unchanged.
        save(names, name.equals(selected()) ? null : selected());
    }

    private static void save(List<String> names, String selected) {
        // apply writes to disk in the background, but reads in this process see the new values at
        // once, so the listeners below already read the updated list.
        prefs().edit().putString("names", TextUtils.join("\n", names)).putString("selected", selected).apply();
        for (NullaryFunction listener : ConfigEvents.listeners) listener.invoke();
    }
}
