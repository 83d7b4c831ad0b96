/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader (ijkplayer): ijkplayer is not served and its
 * native libraries can't load here. Parameter type of IjkMediaPlayer.loadLibrariesOnce only.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
