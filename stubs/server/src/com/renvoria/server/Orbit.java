/*
 * Stand-in for the app's server, used for running and testing the app here.
 * A satellite of satellites.json: a circular orbit (inclination, period, node and phase at an
 * epoch) over a spherical Earth that turns, and the swath its sensors draw on the ground.
 */
package com.renvoria.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class Orbit {
	static final double EARTH_RADIUS = 6371.0;			// km, the sphere of the ground
	static final double EQUATOR_RADIUS = 6378.137;		// km, for the node drift
	static final double MU = 398600.4418;				// km^3/s^2
	static final double J2 = 1.08263e-3;
	static final double EARTH_RATE = 7.2921159e-5;		// rad/s

	// from satellites.json: degrees, minutes, "yyyy-MM-dd HH:mm:ss" (GMT+8)
	String name;
	double inclination;
	double period;
	double node;
	double phase;
	String epoch;
	List<Sensor> sensors;

	transient long epochMillis;
	transient double nodeRate;		// rad/s, the node's drift from the Earth's flattening

	static class Sensor {
		String name;
		double swath;		// km
	}

	static List<Orbit> load(File dataDir) throws IOException {
		List<Orbit> list = new Gson().fromJson(AppServer.readText(new File(dataDir, "satellites.json")),
				new TypeToken<List<Orbit>>() {
				}.getType());
		for (Orbit orbit : list) {
			orbit.epochMillis = AppServer.parseTime(orbit.epoch);
			double seconds = orbit.period * 60;
			double a = Math.cbrt(MU * seconds * seconds / (4 * Math.PI * Math.PI));
			double r = EQUATOR_RADIUS / a;
			orbit.nodeRate = -1.5 * (2 * Math.PI / seconds) * J2 * r * r
					* Math.cos(Math.toRadians(orbit.inclination));
		}
		return list;
	}

	static Orbit find(List<Orbit> list, String name) {
		for (Orbit orbit : list) {
			if (orbit.name.equals(name)) {
				return orbit;
			}
		}
		return null;
	}

	Sensor sensor(String sensorName) {
		for (Sensor sensor : sensors) {
			if (sensor.name.equals(sensorName)) {
				return sensor;
			}
		}
		return null;
	}

	double widestSwath() {
		double widest = 0;
		for (Sensor sensor : sensors) {
			widest = Math.max(widest, sensor.swath);
		}
		return widest;
	}

	/** Fastest the ground point can move, km/s (orbit plus the Earth's turn). */
	double groundSpeed() {
		return 2 * Math.PI * EARTH_RADIUS / (period * 60) + EARTH_RATE * EARTH_RADIUS;
	}

	/** Sub-satellite point {lat, lon} in degrees at the time (millis). */
	double[] subPoint(long time) {
		double dt = (time - epochMillis) / 1000.0;
		double i = Math.toRadians(inclination);
		double u = Math.toRadians(phase) + 2 * Math.PI * dt / (period * 60);
		double o = Math.toRadians(node) + nodeRate * dt;
		double x = Math.cos(o) * Math.cos(u) - Math.sin(o) * Math.sin(u) * Math.cos(i);
		double y = Math.sin(o) * Math.cos(u) + Math.cos(o) * Math.sin(u) * Math.cos(i);
		double z = Math.sin(u) * Math.sin(i);
		double lat = Math.toDegrees(Math.asin(z));
		double lon = Math.toDegrees(Math.atan2(y, x)) - gmst(time);
		return new double[] { lat, normalize(lon) };
	}

	/** The swath's edges {left, right} across the track, halfWidth km either side. */
	double[][] edges(long time, double halfWidth) {
		double[] p = subPoint(time);
		double[] q = subPoint(time + 1000);
		double heading = bearing(p, q);
		return new double[][] { destination(p, heading - 90, halfWidth),
				destination(p, heading + 90, halfWidth) };
	}

	/**
	 * The passes [start, stop] (millis) in from..to where the swath halfWidth km either side of
	 * the track meets the area (corners {lat, lon}). A coarse look by distance to the area's
	 * centre first; near it, steps in which the track moves under half the swath, and the
	 * entry and exit found by halving the step.
	 */
	List<long[]> passes(long from, long to, double[][] area, double halfWidth) {
		List<long[]> result = new ArrayList<long[]>();
		double[] centre = centre(area);
		double reach = 0;
		double[][] plane = new double[area.length][];
		for (int i = 0; i < area.length; i++) {
			reach = Math.max(reach, distance(centre, area[i]));
			plane[i] = onPlane(centre, area[i]);
		}
		double speed = groundSpeed();
		long coarse = 60000;
		long fine = Math.max(100, (long) (1000 * halfWidth / speed));
		double near = reach + halfWidth + speed * coarse / 2000.0 + 10;
		long windowStart = -1;
		long windowStop = -1;
		for (long t = from; t - coarse / 2 < to; t += coarse) {
			if (distance(centre, subPoint(t)) <= near) {
				if (windowStart < 0) {
					windowStart = Math.max(from, t - coarse / 2);
				}
				windowStop = Math.min(to, t + coarse / 2);
			} else if (windowStart >= 0) {
				scan(windowStart, windowStop, fine, centre, plane, halfWidth, result);
				windowStart = -1;
			}
		}
		if (windowStart >= 0) {
			scan(windowStart, windowStop, fine, centre, plane, halfWidth, result);
		}
		return result;
	}

	private void scan(long from, long to, long step, double[] centre, double[][] area,
			double halfWidth, List<long[]> result) {
		long start = -1;
		long lastHit = -1;
		for (long t = from; t < to; t += step) {
			long t2 = Math.min(to, t + step);
			if (sweepHits(t, t2, centre, area, halfWidth)) {
				if (start < 0) {
					// earliest end of a sweep from t that meets the area
					long lo = t;
					long hi = t2;
					while (hi - lo > 10) {
						long mid = (lo + hi) / 2;
						if (sweepHits(t, mid, centre, area, halfWidth)) {
							hi = mid;
						} else {
							lo = mid;
						}
					}
					start = hi;
				}
				lastHit = t;
			} else if (start >= 0) {
				addPass(start, exit(lastHit, Math.min(to, lastHit + step), centre, area, halfWidth), result);
				start = -1;
			}
		}
		if (start >= 0) {
			addPass(start, exit(lastHit, Math.min(to, lastHit + step), centre, area, halfWidth), result);
		}
	}

	/** Latest start of a sweep to t2 that still meets the area. */
	private long exit(long t, long t2, double[] centre, double[][] area, double halfWidth) {
		long lo = t;
		long hi = t2;
		while (hi - lo > 10) {
			long mid = (lo + hi) / 2;
			if (sweepHits(mid, t2, centre, area, halfWidth)) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	/** Whole seconds around the pass: the app reads its times to the second. */
	private static void addPass(long start, long stop, List<long[]> result) {
		result.add(new long[] { start / 1000 * 1000, (stop + 999) / 1000 * 1000 });
	}

	/** Whether the ground the swath line swept from t1 to t2 meets the area (on the plane). */
	private boolean sweepHits(long t1, long t2, double[] centre, double[][] area, double halfWidth) {
		double[][] e1 = edges(t1, halfWidth);
		double[][] e2 = edges(t2, halfWidth);
		double[][] sweep = { onPlane(centre, e1[0]), onPlane(centre, e1[1]), onPlane(centre, e2[1]),
				onPlane(centre, e2[0]) };
		return overlap(sweep, area);
	}

	// ---- the sphere: points are {lat, lon} in degrees, distances in km

	static double gmst(long time) {
		double days = time / 86400000.0 + 2440587.5 - 2451545.0;
		return (280.46061837 + 360.98564736629 * days) % 360;
	}

	static double normalize(double lon) {
		lon = lon % 360;
		if (lon >= 180) {
			lon -= 360;
		} else if (lon < -180) {
			lon += 360;
		}
		return lon;
	}

	static double distance(double[] p, double[] q) {
		double dLat = Math.toRadians(q[0] - p[0]);
		double dLon = Math.toRadians(q[1] - p[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p[0]))
				* Math.cos(Math.toRadians(q[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial bearing from p to q, degrees from north. */
	static double bearing(double[] p, double[] q) {
		double f1 = Math.toRadians(p[0]);
		double f2 = Math.toRadians(q[0]);
		double dLon = Math.toRadians(q[1] - p[1]);
		return Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(f2),
				Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dLon)));
	}

	/** The point reached from p going km along the great circle at the bearing. */
	static double[] destination(double[] p, double bearing, double km) {
		double f1 = Math.toRadians(p[0]);
		double b = Math.toRadians(bearing);
		double d = km / EARTH_RADIUS;
		double f2 = Math.asin(Math.sin(f1) * Math.cos(d) + Math.cos(f1) * Math.sin(d) * Math.cos(b));
		double dLon = Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(f1),
				Math.cos(d) - Math.sin(f1) * Math.sin(f2));
		return new double[] { Math.toDegrees(f2), normalize(p[1] + Math.toDegrees(dLon)) };
	}

	static double[] centre(double[][] points) {
		double x = 0;
		double y = 0;
		double z = 0;
		for (double[] p : points) {
			double f = Math.toRadians(p[0]);
			double l = Math.toRadians(p[1]);
			x += Math.cos(f) * Math.cos(l);
			y += Math.cos(f) * Math.sin(l);
			z += Math.sin(f);
		}
		return new double[] { Math.toDegrees(Math.atan2(z, Math.hypot(x, y))),
				Math.toDegrees(Math.atan2(y, x)) };
	}

	/** The point on a plane around the centre (distance and bearing kept), km east and north. */
	static double[] onPlane(double[] centre, double[] p) {
		double d = distance(centre, p);
		double b = Math.toRadians(bearing(centre, p));
		return new double[] { d * Math.sin(b), d * Math.cos(b) };
	}

	// ---- the plane: polygons as arrays of {x, y}

	static boolean overlap(double[][] a, double[][] b) {
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (cross(a[i], a[(i + 1) % a.length], b[j], b[(j + 1) % b.length])) {
					return true;
				}
			}
		}
		return inside(a[0], b) || inside(b[0], a);
	}

	private static boolean cross(double[] p1, double[] p2, double[] q1, double[] q2) {
		return turn(q1, q2, p1) * turn(q1, q2, p2) <= 0 && turn(p1, p2, q1) * turn(p1, p2, q2) <= 0;
	}

	private static double turn(double[] a, double[] b, double[] c) {
		return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
	}

	private static boolean inside(double[] p, double[][] polygon) {
		boolean in = false;
		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			if ((polygon[i][1] > p[1]) != (polygon[j][1] > p[1])
					&& p[0] < (polygon[j][0] - polygon[i][0]) * (p[1] - polygon[i][1])
							/ (polygon[j][1] - polygon[i][1]) + polygon[i][0]) {
				in = !in;
			}
		}
		return in;
	}
}
