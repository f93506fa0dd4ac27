package app.sha.dattabavani.helpers;

/**
 * Converts between the player's position in milliseconds and the seekbar's progress, 0 to 100.
 */
public class Utilities {

	public int getProgressPercentage(long currentMs, long totalMs) {
		return totalMs > 0 ? (int) (currentMs * 100 / totalMs) : 0;
	}

	public int progressToTimer(int progress, int totalMs) {
		return (int) ((long) progress * totalMs / 100);
	}
}
