/*
 * Maps four fixed heights to codes: each a_2 constant stores its height in f. a() returns 1 to 4
 * for 100, 120, 300 and 400.
 */
package com.facebook.ads;

public final class m {
    public enum a_2 {
        HEIGHT_100(100),
        HEIGHT_120(120),
        HEIGHT_300(300),
        HEIGHT_400(400);

        private final int f;
        private final int e;

        private a_2(int height) {
            this.e = -1;
            this.f = height;
        }

        public int a() {
            switch (this.f) {
                case 100:
                    return 1;
                case 120:
                    return 2;
                case 300:
                    return 3;
                case 400:
                    return 4;
                default:
                    // Not reached by the four constants, which pass only those heights.
                    return -1;
            }
        }
    }
}
