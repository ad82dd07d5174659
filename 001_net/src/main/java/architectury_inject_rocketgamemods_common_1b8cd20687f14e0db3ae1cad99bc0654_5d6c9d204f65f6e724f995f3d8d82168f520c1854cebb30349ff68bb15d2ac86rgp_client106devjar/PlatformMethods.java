/*
 * Reports the loader target as a fixed string, so every caller gets "forge".
 */
package architectury_inject_rocketgamemods_common_1b8cd20687f14e0db3ae1cad99bc0654_5d6c9d204f65f6e724f995f3d8d82168f520c1854cebb30349ff68bb15d2ac86rgp_client106devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
