package cn.peldevo.verify;

/**
 * Monitor for creating the one-key login singletons.
 */
final class OneKeyLock {
    private OneKeyLock() {
    }
}
