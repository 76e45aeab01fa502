// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

public class BiomeFog {
    int c = 4159204; // water colour; the plugin sets it by reflection under this name
}
