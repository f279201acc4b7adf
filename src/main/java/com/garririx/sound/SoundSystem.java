/*
 * fx keeps a cache of Sound objects keyed by file name and plays them on top of one another, while
 * each other channel holds at most one Music track. On those channels play stops the old track,
 * stores the name and loop flag, then calls resume to load and start it. pause keeps the track and
 * name so resume can continue it; stop forgets both.
 */
package com.garririx.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.garririx.game.utils.LocalSettings;

/**
 * The game's sound channels: fx plays short effects (setting "sound"); music, battle and alarm stream
 * one looped track each (setting "music"). Files are loaded lazily from the internal assets.
 */
public class SoundSystem {

    private static final SoundSystem instance = new SoundSystem();

    /**
     * fx is the only channel built with effects set, so only it uses the Sound cache.
     */
    public final Channel fx = new Channel(true);
    public final Channel music = new Channel(false);
    public final Channel battle = new Channel(false);
    public final Channel alarm = new Channel(false);

    public static SoundSystem getInstance() {
        return instance;
    }

    public static class Channel {
        /**
         * Chooses between the cached-Sound path in play and the single-track path.
         */
        private final boolean effects;
        private final ObjectMap<String, Sound> sounds = new ObjectMap<>();
        private Music track;
        private String name;
        private boolean loop;

        Channel(boolean effects) {
            this.effects = effects;
        }

        public void play(String name) {
            play(name, false);
        }

        /** Effects overlap; on the other channels the new track replaces the current one. */
        public void play(String name, boolean loop) {
            if (effects) {
                // A disabled setting returns before any file is loaded.
                if (!enabled()) {
                    return;
                }
                Sound sound = sounds.get(name);
                // The first play of a name loads and caches it; if the load fails nothing is
                // cached, so the next play tries again.
                if (sound == null) {
                    try {
                        sound = Gdx.audio.newSound(Gdx.files.internal(name));
                    } catch (GdxRuntimeException e) {
                        Gdx.app.error("SoundSystem", e.getMessage());
                        return;
                    }
                    sounds.put(name, sound);
                }
                if (loop) {
                    sound.loop();
                } else {
                    sound.play();
                }
                return;
            }
            // The previous track is disposed before the new name is stored.
            stop();
            this.name = name;
            this.loop = loop;
            // If the music setting is off, the name stays stored, so a later resume starts the
            // track once the setting allows it.
            resume();
        }

        public void stop() {
            // On fx this also stops looping effects.
            for (Sound sound : sounds.values()) {
                sound.stop();
            }
            if (track != null) {
                track.dispose();
                track = null;
            }
            // With the name cleared, resume does nothing until the next play.
            name = null;
        }

        public void pause() {
            if (track != null) {
                track.pause();
            }
        }

        /** Starts or continues the current track if the setting allows it. */
        public void resume() {
            // enabled also returns false when Gdx.audio is null.
            if (name == null || !enabled()) {
                return;
            }
            if (track == null) {
                try {
                    track = Gdx.audio.newMusic(Gdx.files.internal(name));
                } catch (GdxRuntimeException e) {
                    Gdx.app.error("SoundSystem", e.getMessage());
                    // Clearing the name stops resume from retrying a file that failed to load.
                    name = null;
                    return;
                }
                // The loop flag is applied only when the track is created; a paused track keeps
                // it.
                track.setLooping(loop);
            }
            track.play();
        }

        /** Frees the loaded files; the channel stays usable. */
        public void dispose() {
            // stop runs first so no cached Sound is still playing when it is disposed.
            stop();
            for (Sound sound : sounds.values()) {
                sound.dispose();
            }
            sounds.clear();
        }

        private boolean enabled() {
            LocalSettings settings = LocalSettings.getInstance();
            // Without an audio backend (Gdx.audio null) every channel counts as disabled.
            return Gdx.audio != null && (effects ? settings.sound() : settings.music());
        }
    }
}
