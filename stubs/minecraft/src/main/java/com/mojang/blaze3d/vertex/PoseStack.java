// Stand-in for the game's class, for running the mod outside the game.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
