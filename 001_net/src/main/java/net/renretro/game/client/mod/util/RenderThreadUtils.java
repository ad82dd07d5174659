/*
 * An Executor that hands each task to RenderSystem.m_69879_, for stages that take an executor.
 */
package net.renretro.game.client.mod.util;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.Executor;

public final class RenderThreadUtils {
    public static final Executor RENDER_THREAD_EXECUTOR = task -> RenderSystem.m_69879_(task::run);
}
