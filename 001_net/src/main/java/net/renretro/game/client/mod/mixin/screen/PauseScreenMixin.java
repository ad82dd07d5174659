/*
 * Changes the pause menu while the client is on, or connecting to, a rocket server. The injection
 * into method_19836 stops a TitleScreen from being constructed and opens the FTB Worlds main
 * screen instead. The injection at the head of createPauseMenu adds a worlds-configuration button,
 * but only for the server owner.
 */
package net.renretro.game.client.mod.mixin.screen;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.TranslatableComponent;
import net.renretro.game.client.mod.RocketClientMod;
import net.renretro.game.client.mod.ui.FTBWorldsButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class PauseScreenMixin {
	/**
	 * Cancelling at the NEW point ends the handler before the TitleScreen is built. Off a rocket
	 * server the injection does nothing and the normal path continues.
	 */
	@Inject(method = "method_19836", at = @At(value = "NEW", target = "()Lnet/minecraft/client/gui/screens/TitleScreen;"), cancellable = true)
	private void onPress(Button button, CallbackInfo ci) {
		if (RocketClientMod.getInstance().isConnectingToRocketServer() || RocketClientMod.getInstance().isOnRocketServer()) {
			ci.cancel();
			FTBWorldsButton.openMainScreen(RocketClientMod.getInstance().getClientHandler());
		}
	}

	@Inject(method = "createPauseMenu", at = @At("HEAD"))
	private void createPauseMenu(CallbackInfo ci) {
		final UUID serverOwner = RocketClientMod.getInstance().getRocketServerOwner();
		if (serverOwner == null) {
			// Not connected to rocket server
			return;
		}

		if (!RocketClientMod.getInstance().isOnRocketServer()) {
			// Not on a rocket server currently
			return;
		}

		if (!serverOwner.equals(Minecraft.m_91087_().m_91094_().m_92548_().getId())) {
			// Not the server owner
			return;
		}

		final Screen screen = (Screen) (Object) this;
		// The 204-wide button is centred on f_96543_ / 2.
		screen.m_142416_(new Button(screen.f_96543_ / 2 - 102, 10, 204, 20,
				new TranslatableComponent("rgp_client.gui.worlds_configuration.title"),
				button -> RocketClientMod.getInstance().openConfigurationScreen()));
	}
}
