// Stand-in for Minecraft's Component: a chat text, here plain text only.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

/**
 * toString gives the bare text, unlike Minecraft's literal{text} form.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component nullToEmpty(@Nullable String text) {
        return new Component(text == null ? "" : text);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
