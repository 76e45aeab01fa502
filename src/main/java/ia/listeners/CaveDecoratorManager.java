/*
 * Places cave decorations in newly populated chunks of one world. addDecorator adds each decorator
 * and widens the Y window that is scanned for air blocks. On each ChunkPopulateEvent for that
 * world, the chunk's air blocks in the window are fetched once and handed to every decorator in
 * turn. Each decorator rolls its chance, gets a random start index from pickPosition, and walks
 * the list from there, placing decorations on suitable blocks. unregister disables the manager, so
 * later addDecorator calls return null.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import ia.nms.scan.ChunkScanner;

import java.util.List;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.world.ChunkPopulateEvent;

public class CaveDecoratorManager extends WorldDecoratorBase implements CustomListener
{
    /**
     * The window starts at 0 and 255 and only ever widens: addDecorator lowers minScanY or raises
     * maxScanY to cover each new decorator's range, so a decorator with minHeight -64 makes the
     * scan start at -64.
     */
    int minScanY = 0;
    int maxScanY = 255;

    public CaveDecoratorManager(World world)
    {
        super(world);
    }

    @EventHandler
    private void onChunkPopulate(ChunkPopulateEvent event)
    {
        // Only chunks of the world this manager was built for are decorated.
        if (!event.getWorld().equals(worldRef.get()))
        {
            return;
        }

        // Every decorator shares the same scanned list, so one scan per chunk serves all of them.
        List<Block> airBlocks = ChunkScanner.get().getAirBlocks(event.getChunk(), minScanY, maxScanY);
        
        for (CaveDecorator decorator : (List<CaveDecorator>) this.caveDecorators)
        {
            decorateChunk(airBlocks, event.getChunk(), PacketUtils.random, decorator);
        }
    }

    private boolean decorateChunk(List airBlocks, Chunk chunk, Random rand, CaveDecorator decorator)
    {
        double roll = PacketUtils.nextDouble();
        // chance is a percentage, and -1 skips the roll. For example, with chance 25 and roll = 0.3,
        // 30 > 25, so the decorator is skipped.
        if ((decorator.chance != -1) && (roll * 100.0D > decorator.chance)) return false;
        // The number of decorations is drawn from 0 to spawnAttempts - 1, so spawnAttempts must be
        // positive or nextInt throws. A draw of 0 places nothing and returns false.
        int decorationCount = rand.nextInt(decorator.spawnAttempts);
        int decorationAmount = 0;
        Integer i = pickPosition(airBlocks, decorator, decorationCount, rand);
        if (i == null) return false;
        boolean decorationSuccess = false;

        // The walk starts at the picked index and stops after decorationCount placements or at the
        // end of the list. For example, index 40 with a count of 3 places on the first three
        // suitable blocks from 40 onward.
        for (int j = i; j < airBlocks.size() && decorationAmount < decorationCount; j++)
        {
            Block block = (Block) airBlocks.get(j);
            Block relative = block.getRelative(BlockFace.DOWN);

            // Unless the decorator opts out, blocks that stand on a restricted base are skipped.
            if (!decorator.ignoreRestrictedBase && ia.nms.blocks.BlockTypes.isRestricted(relative)) continue;

            // SURFACE needs a solid block below and CEILING needs a solid block above; any other
            // surface value checks neither.
            if (decorator.surface == DecoratorSurface.SURFACE)
            {
                if (!relative.getType().isSolid()) continue;
            }
            else if (decorator.surface == DecoratorSurface.CEILING)
            {
                if (!block.getRelative(BlockFace.UP).getType().isSolid()) continue;
            }

            // The target must be air or a replaceable plant, and the decorator must accept both
            // the target and the type of the block below it.
            if ((ia.nms.blocks.BlockTypes.is(block, ia.nms.blocks.BlockCategory.AIR) || ia.nms.blocks.BlockTypes.is(block, ia.nms.blocks.BlockCategory.REPLACEABLE_PLANT)) &&
                    decorator.canPlace(block) && decorator.isValidBase(relative.getType()))
            {
                decorator.place(block);
                decorationSuccess = true;
                decorationAmount++;

            }
            if (decorationSuccess && DebugConfig.logCaveDecorationGeneration){
                ConsoleLogger.info("Generated " + decorator.entry.getNamespacedID() + " cave decoration at coords: " +
                        block.getX() + ", " + block.getY() + ", " + block.getZ() + " in world " + chunk.getWorld().getName() +
                        " ( /tppos " + block.getX() + " " + block.getY() + " " + block.getZ() + ")" +
                        " - scanned " + airBlocks.size() + " air blocks.");
            }
        }
        return decorationSuccess;
    }

    /**
     * Pick a random index from airBlocks whose block lies within the
     * decorator's Y range, or null if no such index is found.
     */
    private static Integer pickPosition(List airBlocks, CaveDecorator decorator, int decorationCount, Random random)
    {
        // Leaving decorationCount slots at the end gives the walk room for every decoration. When
        // the list is no longer than the count, the whole list is used, and an empty list yields
        // null. Example: 100 air blocks and a count of 5 draw an index from 0 to 94.
        int remaining = airBlocks.size() - decorationCount;
        if (remaining <= 0) remaining = airBlocks.size();
        if (remaining <= 0) return null;

        int index = random.nextInt(remaining);

        Block firstCandidate = (Block) airBlocks.get(index);
        if (firstCandidate.getY() > decorator.maxHeight || firstCandidate.getY() < decorator.minHeight)
        {
            Integer filterStart = null;
            Integer filterEnd = null;
            int blockIndex = 0;
            int airBlocksSize = airBlocks.size();

            // The scan skips blocks below minHeight and stops at the first block above maxHeight.
            // It therefore collects one run of in-range indexes, and that run spans the whole
            // range only when the list is ordered by ascending Y.
            while (blockIndex < airBlocksSize)
            {
                Block block = (Block) airBlocks.get(blockIndex);
                if (block.getY() < decorator.minHeight)
                {
                    blockIndex++;
                }
                else if (block.getY() > decorator.maxHeight)
                {
                    break;
                }
                else
                {
                    if (block.getY() >= decorator.minHeight)
                    {
                        if ((filterStart == null))
                        {
                            filterStart = blockIndex;
                        }
                        if (block.getY() <= decorator.maxHeight)
                        {
                            filterEnd = blockIndex;
                        }
                    }
                    blockIndex++;
                }
            }

            if (filterStart != null && filterEnd != null)
            {
                // filterEnd is the last in-range index. For example, start 10 and end 14 picks
                // from 10..14, and a single in-range block is picked.
                int rangeLength = filterEnd - filterStart + 1;
                if (rangeLength <= 0) return null;
                int pick = filterStart + random.nextInt(rangeLength);
                Block picked = (Block) airBlocks.get(pick);
                if (picked.getY() < decorator.minHeight || picked.getY() > decorator.maxHeight)
                {
                    return null;
                }
                index = pick;
            }
            else
            {
                return null;
            }
        }

        return index;
    }

    /**
     * Registers the manager for events and, when the debug flag is on, logs how many decorators it
     * holds. The log is skipped if the world reference returns null.
     */
    public void register()
    {
        EventRegistry.register(this, Main.getInstance());

        if (DebugConfig.logCaveDecoratorRegistration){
            World world = (World) this.worldRef.get();
            if (world == null) return;
            ConsoleLogger.info("Registered " + caveDecorators.size() + " custom cave_decorator in world: " + world.getName() );
        }
    }

    @Override
    public void unregister()
    {
        setEnabled(false);
        CustomListener.super.unregister();
    }

    /**
     * Register a new cave decorator.
     *
     * @param namespacedID The namespaced ID of the decorator.
     * @param contentEntry The content entry of the decorator.
     * @param spawnAttempts Exclusive upper bound of the random number of decorations placed in each chunk.
     * @param maxHeight Items won't spawn above this Y coordinate.
     * @param minHeight Items won't spawn under this Y coordinate.
     * @param chance Chance of spawning the decoration. 0.0 - 100.0, or -1 to always spawn.
     * @param placeOnFloor Where the decoration is placed (surface or ceiling).
     * @return The registered decorator, or null if it could not be registered.
     */
    public CaveDecorator addDecorator(String namespacedID, ContentEntry contentEntry, int spawnAttempts, int maxHeight, int minHeight, double chance, DecoratorSurface placeOnFloor)
    {
        // A disabled manager, or a decorator whose minHeight is not below maxHeight, registers
        // nothing and returns null. The height error is logged with the config file path.
        if (!enabled) return null;

        if (minHeight >= maxHeight){
            ConsoleLogger.info("Error registering cave_decorator: '" + namespacedID +  "' min_height must be less than max_height. File: " + contentEntry.getConfig().getFullFilePath());
            return null;
        }

        CaveDecorator caveDecorator = new CaveDecorator(contentEntry, spawnAttempts, maxHeight, minHeight, chance, placeOnFloor);
        this.caveDecorators.add(caveDecorator);
        if (caveDecorator.minHeight < minScanY)
        {
            minScanY = caveDecorator.minHeight;
        }
        if (caveDecorator.maxHeight > maxScanY)
        {
            maxScanY = caveDecorator.maxHeight;
        }

        if (Main.config.getBoolean("debug.cave-decorators.log-loading")){
            World world = (World) this.worldRef.get();
            if (world == null) return caveDecorator;
            ConsoleLogger.info("Registered cave_decorator: '" + contentEntry.getNamespacedID() + "' in world: " + world.getName() );
        }

        return caveDecorator;
    }
}
