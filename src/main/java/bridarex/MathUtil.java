/*
 * Integer fixed-point helpers for motion: cosine and sine lookups scaled by SCALE, and
 * displacement formulas that divide by MILLI to bring results back to whole units.
 */
package bridarex;

public class MathUtil {
	public static final int SCALE = 100000;
	public static final int DECIMAL = 10;
	public static final int MILLI = 1000;
	/**
	 * Fixed-point values scaled by 100000 at 5-degree steps from 0 to 90 degrees, 19 entries.
	 */
	public static final int[] COS_TABLE = new int[] { 100000, 99619, 98481,
			96593, 93969, 90631, 86602, 81915, 76604, 70711, 64279, 57358,
			50000, 42262, 34202, 25882, 17365, 8716, 0 };
	public static final int[] SIN_TABLE = new int[] { 0, 8716, 17365, 25882,
			34202, 42262, 50000, 57358, 64279, 70711, 76604, 81915, 86602, 90631,
			93969, 96593, 98481, 99619, 100000 };

	public static int divide(int numerator, int denominator) {
		return numerator / denominator;
	}

	public static int multiplyScaled(int factor1, int factor2) {
		return (((factor1 * DECIMAL) * factor2) / DECIMAL);
	}

	/**
	 * The angle is in degrees and is divided by 5 to index COS_TABLE, so only 0 to 94 are valid.
	 * Base 1000, angle 60 and value 2000 give 1000 * 50000 / 100000 = 500, then 500 * 2000 / 1000
	 * = 1000.
	 */
	public static int scaleByAngle(int base, int cosAngleIndex, int value) {
		return (base * COS_TABLE[cosAngleIndex / 5]) / SCALE * value / MILLI;
	}

	public static int fallOffset(int velocity, int angleIndex, int time) {
		return -((velocity * time - DECIMAL * time * time
				/ MILLI / 2) / MILLI);
	}

	public static int kinematicDisplacement(int initialVelocity,
			int acceleration, int time) {
		return (initialVelocity * time + acceleration * time
				* time / 2 / MILLI)
				/ MILLI;
	}

}
