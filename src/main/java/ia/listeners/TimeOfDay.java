package ia.listeners;

/**
 * A time of the world's day, in ticks, bounding when a spawn rule applies; ANY sets no bound.
 */
public enum TimeOfDay {
    ANY(-1), DAY(1000), NOON(6000), SUNSET(12000), NIGHT(13000), MIDNIGHT(18000), SUNRISE(23000);

    final int ticks;

    TimeOfDay(int ticks) {
        this.ticks = ticks;
    }
}
