// Stand-in for the mod loader's class, for running the mod outside the game.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class InitScreenEvent extends ScreenEvent {
        public InitScreenEvent(Screen screen) {
            super(screen);
        }

        public static class Post extends InitScreenEvent {
            public Post(Screen screen) {
                super(screen);
            }

            public void addListener(GuiEventListener listener) {
                // Adds to children only; the game also makes the widget drawn and narrated.
                getScreen().children().add(listener);
            }
        }
    }
}
