/*
 * Starts the whole program once on a HeadlessApplication, whose render loop runs on its own
 * thread. A Mockito GL20 answers the texture, shader and program calls, so drawing runs without a
 * display. Every action is posted to that thread through onGl, which waits for it and rethrows its
 * failure. Results are read from the engine's samples, the GL calls recorded by the mock or a
 * mocked GdxWrapper. All tests share the one program and its preferences under target/; @Order
 * runs the start check first and the shutdown last.
 */
package com.fenlaria.noisemaschine.src.inferno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.elcobit.noisemaschine.NoiseMaschine;
import com.fenlaria.noisemaschine.gdxwrapper.ExampleGdxGame;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.gdxwrapper.j2me.Graphics;
import com.fenlaria.noisemaschine.gdxwrapper.menu.PurchaseScreen;
import com.fenlaria.noisemaschine.gdxwrapper.menu.SideMenu;
import com.fenlaria.noisemaschine.gdxwrapper.menu.SwitchButton;
import com.fenlaria.noisemaschine.gdxwrapper.menu.ValueButton;
import com.fenlaria.noisemaschine.src.dspengine.SynthManager;
import com.fenlaria.noisemaschine.src.dspengine.modules.Notes;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import com.fenlaria.noisemaschine.src.inferno.SynthInferno.Param;
import com.fenlaria.noisemaschine.src.libgdxAudio.AudioEngine;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.mockito.MockedStatic;

/**
 * Runs the program once, as the desktop start joins it, on a HeadlessApplication with a mocked GL,
 * and drives it through the calls that input reaches.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramTest {

    /**
     * Every file the tests write, preferences and recordings alike, goes below the build's target
     * folder.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    /**
     * The mock whose recorded calls drawn() and the oscilloscope test inspect.
     */
    static GL20 gl;
    static HeadlessApplication app;
    /**
     * The client GdxWrapper holds after start, read once by startProgram.
     */
    static InfernoMain main;

    @BeforeAll
    static void startProgram() throws Exception {
        // Removes preferences saved by an earlier run, so this start does not load them.
        deleteTree(TARGET.resolve("test-prefs"));
        gl = mock(GL20.class);
        AtomicInteger textures = new AtomicInteger();
        // Each generated texture gets the next handle, 1, 2, 3 and so on, so drawn() can tell
        // textures apart by the handle that is bound.
        when(gl.glGenTexture()).thenAnswer(inv -> textures.incrementAndGet());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writing 1 into the status buffer reports a successful compile, and the same answer below
        // reports a successful link, so shader setup succeeds on the mock.
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        // Both GL entry points answer with the same mock.
        Gdx.gl = gl;
        Gdx.gl20 = gl;

        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // headless preferences live below the user's home, so point it at target/
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
                .relativize(TARGET.resolve("test-prefs")) + "/";
        // Creating the application starts its loop on a thread named HeadlessApplication, which
        // the last test joins.
        app = new HeadlessApplication(new ExampleGdxGame(), config);
        // An empty runnable returns only after the loop is running, so the client exists before it
        // is read on the next line.
        onGl(() -> { });
        main = (InfernoMain) GdxWrapper.getInstance().gdxWrapperClient;
        // a note releases at once and no echo lingers, so silence shows that a note ended
        onGl(() -> {
            main.dspControllerInferno.release = 0;
            main.getEngine().synthInferno.setFloat(0, Param.delayTime.ordinal());
        });
    }

    /** Runs on the render thread between two frames and waits for it. */
    static void onGl(Runnable runnable) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The one-element array lets the lambda hand back what it threw; countDown in finally
        // releases the waiter even on failure.
        Throwable[] failure = new Throwable[1];
        Gdx.app.postRunnable(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        // Twenty seconds bounds a hung render thread, and a failure from there is rethrown here so
        // the test fails on its own thread.
        assertTrue(done.await(20, TimeUnit.SECONDS), "render thread did not answer");
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    /**
     * Polls every 10 ms for up to ten seconds, returning true as soon as the condition holds and
     * false on timeout.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Any nonzero sample in the engine's buffer counts as sound; all zeros count as silence.
     */
    static boolean sounds() {
        for (short s : main.getEngine().getSamples()) if (s != 0) return true;
        return false;
    }

    static void assertSound(boolean expected) throws InterruptedException {
        // The samples are polled rather than read once, because the sound changes only after the
        // program reacts, not right after the call that causes it.
        assertTrue(await(() -> sounds() == expected), expected ? "no sound" : "still sounding");
    }

    /** Whether the next frame draws the texture. */
    static boolean drawn(String texture) throws InterruptedException {
        // Two runnables are used: the first takes the texture's handle and clears the recorded GL
        // calls, then the frame rendered between them is searched for a glBindTexture of that
        // handle.
        int[] handle = new int[1];
        onGl(() -> {
            handle[0] = GdxWrapper.getInstance().loadTexture(texture).getTextureObjectHandle();
            clearInvocations(gl);
        });
        boolean[] bound = new boolean[1];
        onGl(() -> bound[0] = mockingDetails(gl).getInvocations().stream()
                .anyMatch(i -> i.getMethod().getName().equals("glBindTexture")
                        && i.getArgument(1).equals(handle[0])));
        return bound[0];
    }

    static void tap(SwitchButton button) throws InterruptedException {
        onGl(() -> {
            // Press and release run in one runnable, so no frame sees the button held.
            button.touch(0, 0, 0);
            button.touchEnded();
        });
    }

    static void setHold(InfernoMain.SynthSwitch state) throws InterruptedException {
        while (main.dspControllerInferno.holdSwitch != state) tap(main.switchButtons[2]);
        onGl(() -> { });
    }

    static void drag(ValueButton knob, int step, int steps) throws InterruptedException {
        onGl(() -> {
            // The loop makes steps+1 touches at x 330 from y 150, the first being the press, so
            // there are steps moves of step pixels; a negative step drags upward.
            for (int i = 0; i <= steps; i++) knob.touch(330, 150 + i * step, 0);
            knob.touchEnded();
        });
    }

    /** Runs the calls on the render thread with GdxWrapper.getInstance() answering a mock. */
    static GdxWrapper drawnBy(Runnable calls) throws InterruptedException {
        GdxWrapper drawer = mock(GdxWrapper.class);
        onGl(() -> {
            try (MockedStatic<GdxWrapper> wrapper = mockStatic(GdxWrapper.class)) {
                wrapper.when(GdxWrapper::getInstance).thenReturn(drawer);
                calls.run();
            }
        });
        return drawer;
    }

    static void deleteTree(Path path) throws Exception {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            // Reverse order puts each path after its children, so every directory is already empty
            // when it is deleted.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    static List<Thread> dspThreads() {
        // A DSP thread is recognised as a live thread whose class is nested in SynthManager.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getEnclosingClass() == SynthManager.class)
                .collect(Collectors.toList());
    }

    @Test
    @Order(1)
    void startDrawsThePanelAndPlaysTheHeldNote() throws Exception {
        // After start the game's screen is GdxWrapper itself.
        assertSame(GdxWrapper.getInstance(), ((Game) Gdx.app.getApplicationListener()).getScreen());
        assertEquals(InfernoMain.SynthSwitch.On, main.dspControllerInferno.holdSwitch);
        // The start frame draws the panel, and the note held by the hold switch sounds.
        assertTrue(drawn("panel.png"));
        assertSound(true);
    }

    @Test
    void pressingTheKeyboardPlaysTheKeyAndReleaseEndsIt() throws Exception {
        // Turning hold off releases the held note, so the engine goes silent before a key is
        // pressed.
        setHold(InfernoMain.SynthSwitch.Off);
        assertSound(false);

        // x 108 at y 400 hits key 44; a second touch at x 764 with no release in between moves the
        // same note to key 60.
        onGl(() -> main.noteTouchView.touch(108, 400, 0));
        assertEquals(Notes.getKeyFreq(44), main.dspControllerInferno.freqOsc1, 0.001f);
        onGl(() -> main.noteTouchView.touch(764, 400, 0));
        assertEquals(Notes.getKeyFreq(60), main.dspControllerInferno.freqOsc1, 0.001f);
        // The first value button follows the played frequency.
        assertEquals(Notes.getKeyFreq(60), main.valueButtons[0].getValue(), 0.001f);
        assertSound(true);

        onGl(() -> main.noteTouchView.touchEnded());
        assertSound(false);
    }

    @Test
    void draggingAKnobChangesItsParameterWithinItsRange() throws Exception {
        ValueButton knob = main.valueButtons[1];
        SynthInferno synth = main.getEngine().synthInferno;
        int id = Param.freqLfo1.ordinal();
        float start = knob.getValue();

        // freqLfo1 spans 0..50, so each 20 pixel step moves it by 1
        drag(knob, -20, 5);
        // Five 20-pixel moves upward raise it by 5.
        assertEquals(start + 5, synth.getFloat(id), 0.001f);
        drag(knob, 20, 2);
        // Two moves downward take 2 off, leaving +3.
        assertEquals(start + 3, synth.getFloat(id), 0.001f);
        assertEquals(synth.getFloat(id), knob.getValue(), 0f);

        drag(knob, 20, 100);
        // A hundred steps down would pass far below 0, so the value stops at the range's low end;
        // a hundred up stops at 50.
        assertEquals(0f, synth.getFloat(id), 0f);
        drag(knob, -20, 100);
        assertEquals(50f, synth.getFloat(id), 0f);

        // the filter knob spans 0.01..0.99: its image turns from 25 to 335 degrees
        ValueButton filter = main.valueButtons[3];
        float value = filter.getValue();
        // The knob is drawn once at each end of its range, then set back to its earlier value so
        // later tests see it unchanged.
        GdxWrapper drawer = drawnBy(() -> {
            filter.setValue(0.01f);
            filter.render();
            filter.setValue(0.99f);
            filter.render();
            filter.setValue(value);
        });
        // The fourth renderTexture argument is the angle in degrees.
        verify(drawer).renderTexture(any(TextureRegion.class), anyInt(), anyInt(), eq(25));
        verify(drawer).renderTexture(any(TextureRegion.class), anyInt(), anyInt(), eq(335));
    }

    @Test
    void aSideMenuStaysAtItsPlaceAndJ2meColoursAreRgb() throws Exception {
        GdxWrapper drawer = drawnBy(() -> {
            // An empty anonymous subclass placed along the right edge of the 960x540 area.
            SideMenu menu = new SideMenu(new Rectangle(700, 0, 260, 540)) { };
            menu.render();
            menu.render();
        });
        // Both frames draw the menu's rectangle at the same place, so it does not move between
        // renders.
        verify(drawer, times(2)).renderRect(eq(700), eq(0), eq(260), eq(540), any(Color.class));

        Graphics graphics = new Graphics();
        // 0xFF0000 as a j2me RGB value gives pure red.
        graphics.setColor(0xFF0000);
        assertEquals(Color.RED, graphics.color);
    }

    @Test
    void aLoopingWavStartsOnlyTheLoop() throws Exception {
        Sound sound = mock(Sound.class);
        Audio audio = mock(Audio.class);
        when(audio.newSound(any(FileHandle.class))).thenReturn(sound);
        onGl(() -> {
            Audio before = Gdx.audio;
            // The mock replaces Gdx.audio only inside this runnable and is put back before it
            // ends, so no frame sees it.
            Gdx.audio = audio;
            GdxWrapper.getInstance().playWav("loop.wav", true);
            Gdx.audio = before;
        });
        // A looping request starts the sound with loop and never with play.
        verify(sound).loop();
        verify(sound, never()).play();
    }

    @Test
    void showingTheGamepadFitsTheViewportToTheWindow() throws Exception {
        GdxWrapper wrapper = GdxWrapper.getInstance();
        com.badlogic.gdx.Graphics window = mock(com.badlogic.gdx.Graphics.class);
        when(window.getWidth()).thenReturn(1920);
        when(window.getHeight()).thenReturn(1080);
        int[] screen = new int[2];
        onGl(() -> {
            com.badlogic.gdx.Graphics before = Gdx.graphics;
            Gdx.graphics = window;
            // The mocked window reports 1920x1080 for this call; the real graphics are then
            // restored and showGamepad called again so later frames fit the real window.
            wrapper.showGamepad();
            screen[0] = wrapper.viewport.getScreenWidth();
            screen[1] = wrapper.viewport.getScreenHeight();
            Gdx.graphics = before;
            wrapper.showGamepad();
        });
        assertEquals(1920, screen[0]);
        assertEquals(1080, screen[1]);
    }

    @Test
    void backInAMenuReachesAClientThatMayNotExit() throws Exception {
        GdxWrapper wrapper = GdxWrapper.getInstance();
        GdxWrapper.GdxWrapperClient client = mock(GdxWrapper.GdxWrapperClient.class);
        Input back = mock(Input.class);
        when(back.isKeyPressed(Input.Keys.BACK)).thenReturn(true);
        Input input = Gdx.input;
        onGl(() -> {
            // For the frame rendered between these two runnables the menu input style is set, a
            // mock client is installed and Gdx.input reports BACK held; the second runnable
            // restores all three.
            wrapper.setInputStyle(false);
            wrapper.gdxWrapperClient = client;
            Gdx.input = back;
        });
        onGl(() -> {
            Gdx.input = input;
            wrapper.gdxWrapperClient = main;
            wrapper.setInputStyle(true);
        });
        // BACK reaches the client as Key.BACK rather than ending the application, which would fail
        // later tests.
        verify(client).keyPressed(GdxWrapper.Key.BACK);
    }

    @Test
    void tappingTheWaveformSwitchCyclesTheWaveforms() throws Exception {
        SwitchButton osc1Type = main.switchButtons[0];
        int count = Oscillator.WaveformType.values().length;
        int start = main.dspControllerInferno.osc1Type.ordinal();

        // Each tap moves to the next waveform and wraps after the last, so count taps bring it
        // back to where it started.
        for (int i = 1; i <= count; i++) {
            tap(osc1Type);
            assertEquals((start + i) % count, main.dspControllerInferno.osc1Type.ordinal());
            assertEquals((start + i) % count, osc1Type.getValue());
        }
    }

    @Test
    void theHoldSwitchReleasesAndRestartsTheNote() throws Exception {
        // Two taps flip the hold switch and back; sound follows it, present only when it is On.
        for (int i = 0; i < 2; i++) {
            InfernoMain.SynthSwitch before = main.dspControllerInferno.holdSwitch;
            tap(main.switchButtons[2]);
            InfernoMain.SynthSwitch now = main.dspControllerInferno.holdSwitch;
            assertFalse(before == now);
            assertSound(now == InfernoMain.SynthSwitch.On);
        }
    }

    @Test
    void theOscilloscopeDrawsOneLinePerSampleAndTheAxis() throws Exception {
        onGl(() -> {
            clearInvocations(gl);
            // Clearing and drawing in one runnable keeps the frames' own draws out of the count:
            // three samples give three lines plus one for the axis.
            main.oscilloscopeView.render(new short[] { 0, 16000, -16000 });
            verify(gl, times(4)).glDrawArrays(eq(GL20.GL_LINES), anyInt(), anyInt());
        });
    }

    @Test
    void theAboutScreenTogglesTheRecordingOnTheDesktopStart() throws Exception {
        Path folder = TARGET.resolve("recordings");
        deleteTree(folder);
        Files.createDirectories(folder);
        // Recordings go to a fresh empty folder under target/.
        AudioEngine.HARDDISC_RECORDING_PATH = folder + "/";
        Runnable tapAbout = () -> {
            main.touch(850, 60);
            main.touchEnded();
        };
        Runnable tapAnywhere = () -> {
            main.touch(400, 300);
            main.touchEnded();
        };

        // Without the desktop flag, the about screen shows bg.png in place of the panel, a tap
        // anywhere returns to it, and no file is written.
        NoiseMaschine.isDesktopLauncher = false;
        onGl(tapAbout);
        assertTrue(drawn("bg.png"));
        assertFalse(drawn("panel.png"));
        onGl(tapAnywhere);
        assertTrue(drawn("panel.png"));
        assertEquals(0, folder.toFile().list().length);

        NoiseMaschine.isDesktopLauncher = true;
        // With the flag, the about screen is opened twice with 200 ms inside the first visit, and
        // afterwards exactly one recording exists.
        onGl(tapAbout);
        Thread.sleep(200);
        onGl(tapAnywhere);
        onGl(tapAbout);
        onGl(tapAnywhere);
        NoiseMaschine.isDesktopLauncher = false;

        File[] recordings = folder.toFile().listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].getName().matches("NoiseMaschine_\\d{14}\\.wav"));
        // The header is read at the fixed offsets of a 44-byte little-endian WAV header.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(recordings[0].toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        int length = wav.limit();
        assertTrue(length > 44);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        // The RIFF size is the file length less the 8 bytes of the RIFF tag and size field.
        assertEquals(length - 8, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
        assertEquals(16, wav.getInt(16));
        // PCM format 1, one channel, 44100 Hz, byte rate 44100 × 2 = 88200, block align 2 and 16
        // bits per sample.
        assertEquals(1, wav.getShort(20));
        assertEquals(1, wav.getShort(22));
        assertEquals(44100, wav.getInt(24));
        assertEquals(88200, wav.getInt(28));
        assertEquals(2, wav.getShort(32));
        assertEquals(16, wav.getShort(34));
        assertEquals("data", new String(wav.array(), 36, 4));
        // The data size is everything after the 44 header bytes.
        assertEquals(length - 44, wav.getInt(40));
    }

    @Test
    void savedSettingsAreWhatTheNextStartLoads() throws Exception {
        Param[] params = Param.values();
        InfernoEngine first = new InfernoEngine();
        // A first engine saves one value per parameter, and a second engine must load each value
        // back, checked under that parameter's name.
        for (Param p : params) first.synthInferno.setFloat(expected(p), p.ordinal());
        first.saveCurrentInfernoValues();
        first.dispose();

        InfernoEngine next = new InfernoEngine();
        next.dispose();
        for (Param p : params) assertEquals(expected(p), next.synthInferno.getFloat(p.ordinal()), 0f, p.name());

        // Clearing the preferences named elcobitnm makes a third engine start from its defaults,
        // such as freqOsc1 10.22 and delayTime 8000.
        Gdx.app.getPreferences("elcobitnm").clear();
        InfernoEngine fresh = new InfernoEngine();
        fresh.dispose();
        assertEquals(10.22f, fresh.synthInferno.getFloat(Param.freqOsc1.ordinal()), 0f);
        assertEquals(Oscillator.WaveformType.NoiseTone, fresh.getDspController().osc1Type);
        assertEquals(8000f, fresh.getDspController().delayTime, 0f);
    }

    static float expected(Param p) {
        // Type parameters get a waveform ordinal, the index modulo the waveform count; holdSwitch
        // gets Off; any other gets index + 0.5, so the parameter at index 4 expects 4.5.
        if (p.name().endsWith("Type")) return p.ordinal() % Oscillator.WaveformType.values().length;
        if (p == Param.holdSwitch) return InfernoMain.SynthSwitch.Off.ordinal();
        return p.ordinal() + 0.5f;
    }

    @Test
    void aSwipeFromTheRightOrTopEdgeOpensTheOptionsMenu() throws Exception {
        AtomicInteger opened = new AtomicInteger();
        Runnable swipeLeft = () -> {
            // A 55-pixel swipe left from x 955 counts as a swipe from the right edge.
            main.touch(955, 300);
            main.touch(900, 300);
            main.touchEnded();
        };

        // With no callback set, the swipe must be handled without throwing.
        InfernoMain.setCallback(null);
        onGl(swipeLeft);
        InfernoMain.setCallback(opened::incrementAndGet);
        onGl(swipeLeft);
        assertEquals(1, opened.get());
        onGl(() -> {
            // A move of only 5 pixels does not open the menu.
            main.touch(955, 300);
            main.touch(950, 300);
            main.touchEnded();
        });
        assertEquals(1, opened.get());
        onGl(() -> {
            // A swipe down from y 10 opens it from the top edge.
            main.touch(400, 10);
            main.touch(400, 60);
            main.touchEnded();
        });
        assertEquals(2, opened.get());
        // Cleared so that no callback is left for later tests.
        InfernoMain.setCallback(null);
    }

    @Test
    void thePurchaseScreenHandsATapToTheHandlerAndReturns() throws Exception {
        AtomicInteger purchases = new AtomicInteger();
        Game game = (Game) Gdx.app.getApplicationListener();
        onGl(() -> main.openPurchaseScreen(purchases::incrementAndGet));
        // One more frame passes before the screen is checked.
        onGl(() -> { });
        assertInstanceOf(PurchaseScreen.class, game.getScreen());
        assertEquals(0, purchases.get());

        Input input = Gdx.input;
        Input tap = mock(Input.class);
        when(tap.justTouched()).thenReturn(true);
        // The mocked input reports justTouched only for the frame between these two runnables, so
        // the handler runs once and the game returns to GdxWrapper.
        onGl(() -> Gdx.input = tap);
        onGl(() -> Gdx.input = input);
        assertEquals(1, purchases.get());
        assertSame(GdxWrapper.getInstance(), game.getScreen());
    }

    @Test
    void theBufferSizeStaysWithinTheSampleBuffer() {
        InfernoEngine engine = new InfernoEngine();
        // Sizes are clamped to 0..2000: 5000 gives 2000 and -5 gives 0.
        engine.setCurrentBufferSize(5000);
        assertEquals(2000, engine.getCurrentBufferSize());
        engine.setCurrentBufferSize(-5);
        assertEquals(0, engine.getCurrentBufferSize());
        engine.dispose();
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void closingTheWindowEndsTheDspThread() throws Exception {
        // One DSP thread runs while the program is up, even though earlier tests created and
        // disposed engines of their own.
        assertEquals(1, dspThreads().size());
        Thread loop = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("HeadlessApplication")).findFirst().get();
        // Joining the loop thread makes sure shutdown has finished before the DSP threads are
        // counted again.
        app.exit();
        loop.join(20000);
        assertFalse(loop.isAlive());
        assertTrue(dspThreads().isEmpty());
    }
}
