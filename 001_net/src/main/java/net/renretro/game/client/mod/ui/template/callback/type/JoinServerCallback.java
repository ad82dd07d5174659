/*
 * Stores the connecting flag, the server id and the owner on the shared RocketClientMod instance,
 * then hands the address to ConnectScreen.m_169267_ with the current screen as the parent. It also
 * reads serverName for the server entry.
 */
package net.renretro.game.client.mod.ui.template.callback.type;

import java.util.UUID;

import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.ui.template.callback.CallbackHolder;
import net.renretro.game.client.mod.ui.template.callback.ElementCallback;
import net.renretro.game.client.mod.ui.template.layout.screen.TemplateScreen;
import net.renretro.game.client.mod.ui.variable.VariableStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Joins the rocket server named by the variables gameServerId, serverIp, serverPort and ownerId, marking the mod as
 * connecting to it so the pause menu and the session events know.
 */
public class JoinServerCallback extends ElementCallback {
    public JoinServerCallback(String action) {
        super(action);
    }

    @Override
    public void onPress(TemplateScreen screen, @Nullable CallbackHolder holder, VariableStorage variables) {
        // Only gameServerId is checked here; ownerId must be a UUID string, or UUID.fromString
        // throws.
        if (!variables.contains("gameServerId")) {
            RocketClientMod.getLogger().error("Unable to join server: no server found.");
            return;
        }

        final RocketClientMod mod = RocketClientMod.getInstance();
        // The flags are set before connecting, so they are already in place when the connection
        // begins.
        mod.setConnectingToRocketServer(true);
        mod.setRocketServerId(variables.retrieve("gameServerId"));
        mod.setRocketServerOwner(UUID.fromString(variables.retrieve("ownerId")));

        final String ip = variables.retrieve("serverIp");
        final String address = ip + ":" + variables.retrieve("serverPort");
        ConnectScreen.m_169267_(screen, screen.getMinecraft(), ServerAddress.m_171864_(address), new ServerData(variables.retrieve("serverName"), ip, false));
    }
}
