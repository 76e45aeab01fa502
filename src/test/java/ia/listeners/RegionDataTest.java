/*
 * Checks the per-region storage of custom block data. Values set through getChunkData and
 * getStateStore must survive the unload timer, a world save and a server restart. A corrupt region
 * file must be moved to a separate folder, and a legacy storage folder must be moved into the
 * world folder. Files are named r.<x>.<z>.nbt after the 512-block region that holds the blocks.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.block.Block;
import org.bukkit.event.world.WorldSaveEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegionDataTest {
    @TempDir
    File folder;

    @Test
    void blockDataSurvivesSaveUnloadAndRestart() throws Exception {
        try (TestServer s = new TestServer(this.folder, "alpha")) {
            Block block = s.world().getBlockAt(40, 64, -3);
            s.registry().getChunkData(block).setId(block, "alpha:ruby");
            s.registry().getStateStore(block).setInt(block, "instrument", 4);
            // Setting a block's data gives the block right above it no custom block.
            assertFalse(s.registry().getStateStore(block).hasCustomBlock(s.world().getBlockAt(40, 65, -3)));
            // Another region keeps its own data, even one whose coordinates sum alike.
            Block far = s.world().getBlockAt(512, 64, -16384 + 40);
            s.registry().getChunkData(far).setId(far, "alpha:worn_ruby");
            assertEquals("alpha:ruby", s.registry().getChunkData(block).getBlockId(block));
            // Block x 40 lies in chunk 2 and region 0, and z -3 lies in chunk -1 and region -1,
            // hence r.0.-1.
            File region = new File(this.folder, "world/region_custom_blocks/r.0.-1.nbt");
            // The unload timer saves and drops regions that no loaded chunk or player uses.
            s.server.tick(21);
            assertTrue(region.exists());
            assertTrue(s.registry().blockStore.regions.isEmpty());
            // Reading the block again loads the region back from its file.
            assertEquals("alpha:ruby", s.registry().getChunkData(block).getBlockId(block));
            s.registry().getChunkData(block).setString(block, "note", "x");
            s.fire(new WorldSaveEvent(s.world()));
            // Saving runs asynchronously, so the test waits for it before reading the file.
            s.server.getScheduler().awaitAsync();
            assertTrue(Files.readString(region.toPath()).contains("note"));
            s.registry().getChunkData(block).remove(block, "note");
            // No save event follows the removal, so the removal must reach the file through
            // shutdown for the note to be gone after the restart.
            s.restart();
            block = s.world().getBlockAt(40, 64, -3);
            assertEquals("alpha:ruby", s.registry().getChunkData(block).getBlockId(block));
            assertEquals(4, s.registry().getStateStore(block).getInt(block, "instrument"));
            assertFalse(s.registry().getChunkData(block).has(block, "note"));
        }
    }

    @Test
    void corruptRegionIsMovedAside() throws Exception {
        File region = new File(this.folder, "world/region_custom_blocks/r.0.0.nbt");
        region.getParentFile().mkdirs();
        Files.writeString(region.toPath(), "not a region");
        try (TestServer s = new TestServer(this.folder)) {
            Block block = s.world().getBlockAt(1, 64, 1);
            // The first read of the corrupt region yields null; the next one yields fresh, empty
            // data.
            assertNull(s.registry().getChunkData(block));
            assertTrue(s.logged("Corrupted region data!"));
            assertFalse(region.exists());
            assertEquals("not a region", Files.readString(new File(this.folder, "world/region_custom_blocks_corrupted/r.0.0.nbt").toPath()));
            assertFalse(s.registry().getChunkData(block).hasCustomBlock(block));
        }
    }

    @Test
    void legacyStorageFolderMovesIntoTheWorld() throws Exception {
        File legacy = new File(this.folder, "plugins/CustomContent/storage/regions_data/world/r.0.0.nbt");
        legacy.getParentFile().mkdirs();
        // The key names the block at 1, 2, 3.
        Files.writeString(legacy.toPath(), "{\"1,2,3\":{\"compound\":{\"id\":{\"String\":\"alpha:ruby\"}}}}");
        try (TestServer s = new TestServer(this.folder)) {
            assertFalse(legacy.getParentFile().exists());
            Block block = s.world().getBlockAt(1, 2, 3);
            assertEquals("alpha:ruby", s.registry().getChunkData(block).getBlockId(block));
        }
    }
}
