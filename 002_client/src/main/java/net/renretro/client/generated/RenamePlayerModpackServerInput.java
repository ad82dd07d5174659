/*
 * An empty type with no fields, so it carries no data.
 */
package net.renretro.client.generated;

public class RenamePlayerModpackServerInput {}
