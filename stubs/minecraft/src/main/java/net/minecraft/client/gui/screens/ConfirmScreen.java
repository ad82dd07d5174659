// Stand-in for the game's class, for running the mod outside the game.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
    }
}
