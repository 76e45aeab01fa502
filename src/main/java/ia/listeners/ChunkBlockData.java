/*
 * Holds the per-position NBT compounds of one region file of a world, keyed by "x,y,z" strings,
 * and offers typed getters and setters over them. Getters call has first and return null, 0 or the
 * given default when the position or key is missing, while setters create the position's compound
 * on demand. Chunk queries scan every stored position and keep those whose x and z fall inside the
 * chunk. save writes the whole file, creating its folder first.
 */
package ia.listeners;

import dev.lone.LoneLibs.nbt.nbtapi.NBTCompound;
import dev.lone.LoneLibs.nbt.nbtapi.NBTFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Per-block data of one region file r.&lt;rx&gt;.&lt;rz&gt;.nbt: one compound per position, keyed
 * "x,y,z". A missing file gives empty data. Access is synchronized, since saves may run off the
 * main thread.
 */
public class ChunkBlockData extends ChunkKey {
    final File regionFile;
    final NBTFile nbt;

    public ChunkBlockData(File regionFile, World world) throws IOException {
        // Region coordinates come from the name split on dots: "r.-1.3.nbt" gives regionX -1 and
        // regionZ 3, and a name without numbers in those places throws NumberFormatException.
        super(world, Integer.parseInt(regionFile.getName().split("\\.")[1]), Integer.parseInt(regionFile.getName().split("\\.")[2]));
        this.regionFile = regionFile;
        this.nbt = new NBTFile(regionFile);
    }

    static String position(Block block) {
        return block.getX() + "," + block.getY() + "," + block.getZ();
    }

    /**
     * Because the compound is created here, any setter makes hasCustomBlock true for that
     * position, even when the key written is not "id".
     */
    NBTCompound entry(Block block) {
        return this.nbt.getOrCreateCompound(position(block));
    }

    public synchronized boolean hasCustomBlock(Block block) {
        return this.nbt.hasKey(position(block));
    }

    public synchronized boolean has(Block block, String key) {
        // Checking the position first means getCompound is only reached for positions that are
        // stored.
        return this.hasCustomBlock(block) && this.nbt.getCompound(position(block)).hasKey(key);
    }

    public synchronized String getString(Block block, String key) {
        return this.has(block, key) ? this.nbt.getCompound(position(block)).getString(key) : null;
    }

    public synchronized void setString(Block block, String key, String value) {
        this.entry(block).setString(key, value);
    }

    public synchronized int getInt(Block block, String key) {
        return this.has(block, key) ? this.nbt.getCompound(position(block)).getInteger(key) : 0;
    }

    public synchronized void setInt(Block block, String key, int value) {
        this.entry(block).setInteger(key, value);
    }

    public synchronized boolean getFlag(Block block, String key, boolean def) {
        return this.has(block, key) ? this.nbt.getCompound(position(block)).getBoolean(key) : def;
    }

    public synchronized void setFlag(Block block, String key, boolean value) {
        this.entry(block).setBoolean(key, value);
    }

    public synchronized ItemStack getItem(Block block) {
        return this.has(block, "item") ? this.nbt.getCompound(position(block)).getItemStack("item") : null;
    }

    public synchronized void setItem(Block block, ItemStack item) {
        this.entry(block).setItemStack("item", item);
    }

    /**
     * The namespaced id of the custom block at the position, or null.
     */
    public synchronized String getBlockId(Block block) {
        return this.getString(block, "id");
    }

    public synchronized void setId(Block block, String id) {
        this.setString(block, "id", id);
    }

    /**
     * Forgets everything at the position; nothing happens when it holds no data.
     */
    public synchronized void remove(Block block) {
        this.nbt.removeKey(position(block));
    }

    public synchronized void remove(Block block, String key) {
        if (this.hasCustomBlock(block)) {
            this.nbt.getCompound(position(block)).removeKey(key);
        }
    }

    boolean inChunk(String position, Chunk chunk) {
        String[] xyz = position.split(",");
        // An arithmetic shift by 4 rounds toward negative infinity: x -1 gives chunk -1 and x 17
        // gives chunk 1; the y part is never read.
        return Integer.parseInt(xyz[0]) >> 4 == chunk.getX() && Integer.parseInt(xyz[2]) >> 4 == chunk.getZ();
    }

    public synchronized boolean hasChunkData(Chunk chunk) {
        // The cost grows with every position stored in the whole region, not just in this chunk.
        for (String position : this.nbt.getKeys()) {
            if (this.inChunk(position, chunk)) return true;
        }
        return false;
    }

    /**
     * The values of key at every position of the chunk that has it.
     */
    public synchronized List<String> getList(Chunk chunk, String key) {
        List<String> values = new ArrayList<>();
        for (String position : this.nbt.getKeys()) {
            NBTCompound compound = this.nbt.getCompound(position);
            // Values are collected in key order and duplicates are kept; the list is empty when
            // nothing matches.
            if (this.inChunk(position, chunk) && compound.hasKey(key)) values.add(compound.getString(key));
        }
        return values;
    }

    @Override
    public synchronized void save() throws IOException {
        // Creates the store's folder before the first write, since the NBT file is saved into it.
        this.regionFile.getParentFile().mkdirs();
        this.nbt.save();
    }

    @Override
    public String getFilePath() {
        return this.regionFile.getPath();
    }
}
