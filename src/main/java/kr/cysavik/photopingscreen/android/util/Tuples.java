/*
 * A static factory and an immutable two-field holder: tuple2 infers both type parameters from its
 * arguments, and the final fields are public, so the getters are optional.
 */
package kr.cysavik.photopingscreen.android.util;

/**
 * Plain value tuples.
 */
public class Tuples {

	public static <T1, T2> Tuple2<T1, T2> tuple2(T1 t1, T2 t2) {
		return new Tuple2<T1, T2>(t1, t2);
	}

	public static class Tuple2<T1, T2> {
		public final T1 t1;
		public final T2 t2;

		public Tuple2(T1 t1, T2 t2) {
			this.t1 = t1;
			this.t2 = t2;
		}

		public T1 getT1() {
			return t1;
		}

		public T2 getT2() {
			return t2;
		}
	}
}
