/*
 * Runs one synth panel screen: it builds an InfernoEngine, binds on-screen value and switch
 * buttons to the engine's SynthInferno parameter ids, draws the panel each frame, and routes
 * touches to the about screen toggle or to swipe detection. create must run first, because it
 * builds the engine, the controller and the buttons that gameLoop and the touch handlers use.
 * Notes played on NoteTouchView come back through triggerKeyPressed and go on to
 * DspControllerInferno. A detected swipe calls the static OpenNativeOptionsMenu callback.
 */
package com.fenlaria.noisemaschine.src.inferno;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.elcobit.noisemaschine.NoiseMaschine;
import com.fenlaria.noisemaschine.gdxwrapper.GdxWrapper;
import com.fenlaria.noisemaschine.gdxwrapper.Point;
import com.fenlaria.noisemaschine.gdxwrapper.menu.OnOffButton;
import com.fenlaria.noisemaschine.gdxwrapper.menu.PurchaseScreen;
import com.fenlaria.noisemaschine.gdxwrapper.menu.SwitchButton;
import com.fenlaria.noisemaschine.gdxwrapper.menu.ValueButton;
import com.fenlaria.noisemaschine.src.dspengine.modules.Oscillator;
import com.fenlaria.noisemaschine.src.sequencer.IKeyEventListener;
import com.fenlaria.noisemaschine.src.views.MyOscilloscopeView;
import com.fenlaria.noisemaschine.src.views.NoteTouchView;

public class InfernoMain implements GdxWrapper.GdxWrapperClient, IKeyEventListener {

    /**
     * Static, so one callback is shared by every instance; until setCallback is called it is null
     * and openSideMenu does nothing.
     */
    private static OpenNativeOptionsMenu openNativeOptionsMenu;
    int currentX;
    int currentY;
    /**
     * Set in touch and consumed in touchEnded, so the about screen opens or closes on release, not
     * on press.
     */
    boolean close_aboutScreen_request;
    boolean show_aboutScreen_request;
    boolean close_aboutScreen;
    /**
     * Last hold value that was handled; gameLoop acts only when the controller's holdSwitch
     * differs from it.
     */
    SynthSwitch oldHoldSwitch;
    NoteTouchView noteTouchView;

    MyOscilloscopeView oscilloscopeView;
    DspControllerInferno dspControllerInferno;
    // start values match the reset in checkForSwipeLeftEnded so no swipe is detected before tracking starts
    int firstX = -99999999;
    boolean startTrackingX;
    int firstY = 99999999;
    boolean startTrackingY;

    /**
     * Labels come from Oscillator.WaveformType, so a selected index lines up with the ordinal that
     * SynthInferno.setFloat indexes.
     */
    String[] waveformList = SwitchButton.enumToStringArray(Oscillator.WaveformType.values());
    String[] switchButtonList = SwitchButton.enumToStringArray(SynthSwitch.values());
    /**
     * Sized for exactly the 13 buttons initValueButtons creates; gameLoop renders every slot.
     */
    ValueButton valueButtons[] = new ValueButton[13];
    SwitchButton switchButtons[] = new SwitchButton[3];

    BitmapFont titleFont;
    private InfernoEngine infernoEngine;
    private boolean recording = false;
    private boolean show_bg;
    /**
     * Swipe threshold: the finger must end more than 10 units past the tracked start.
     */
    int LENGTH = 10;

    @Override
    public void create(int width, int height) {
        infernoEngine = new InfernoEngine();
        titleFont = GdxWrapper.getInstance().createTTFFont("arial.ttf", 22);
        // The note view and the oscilloscope share one rectangle; gameLoop draws the oscilloscope
        // first and the note view over it.
        noteTouchView = new NoteTouchView(new Rectangle(107, 376, 658, 144));
        // Must be fetched before initSwitchButtons, which reads holdSwitch from it.
        dspControllerInferno = infernoEngine.getDspController();
        noteTouchView.registerKeyEventListener(this);
        oscilloscopeView = new MyOscilloscopeView(new Rectangle(107, 376, 658, 144));
        initValueButtons();
        initSwitchButtons();
        // A hold already on at start is triggered here, because initSwitchButtons has set
        // oldHoldSwitch to the current value and gameLoop will see no change.
        if (dspControllerInferno.holdSwitch == SynthSwitch.On) {
            triggerKeyPressed(0, dspControllerInferno.freqOsc1, true);
        }
    }


    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        infernoEngine.saveCurrentInfernoValues();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        infernoEngine.dispose();
    }

    @Override
    public void gameLoop() {
        // While the about screen is up only the background is drawn, and hold changes wait until
        // it closes.
        if (show_bg) {
            GdxWrapper.getInstance().renderTexture("bg.png", 0, 0);
        } else {
            GdxWrapper.getInstance().renderTexture("panel.png", 0, 0);
            oscilloscopeView.render(infernoEngine.getSamples());

            for (ValueButton vb : valueButtons) {
                vb.render();
            }
            for (SwitchButton sb : switchButtons) {
                sb.render();
            }
            // Touch View
            noteTouchView.render();

            // Each hold change is handled once: On starts key 0 at freqOsc1, Off releases hold,
            // ends the note view's touch and stops the envelope.
            if (oldHoldSwitch != dspControllerInferno.holdSwitch) {
                oldHoldSwitch = dspControllerInferno.holdSwitch;
                if (dspControllerInferno.holdSwitch == SynthSwitch.On) {
                    triggerKeyPressed(0, dspControllerInferno.freqOsc1, true);
                }
                if (dspControllerInferno.holdSwitch == SynthSwitch.Off) {
                    dspControllerInferno.applyHold(false);
                    noteTouchView.touchEnded();
                    dspControllerInferno.stopAdsr();
                }
            }
        }
    }


    @Override
    public void triggerKeyPressed(int keyId, float frequency, boolean isPlaying) {
        // Only a sounding key updates valueButtons[0], the freqOsc1 button; a release leaves the
        // shown frequency unchanged.
        if (isPlaying)
            valueButtons[0].setValue(frequency);
        dspControllerInferno.trigger(keyId, frequency, isPlaying);
    }

    @Override
    public void touch(int x, int y) {
        // A touch in the top-right corner (x over 788, y under 128) while the panel shows requests
        // the about screen; any other touch, including every touch while it is up, requests
        // closing and feeds swipe tracking.
        if (!show_bg && x > 788 && y < 128)
            show_aboutScreen_request = true;
        else {
            close_aboutScreen_request = true;
            checkForSwipeRight(x, y);
        }
    }


    public static void setCallback(OpenNativeOptionsMenu menu) {
        openNativeOptionsMenu = menu;
    }


    public InfernoEngine getEngine() {
        return infernoEngine;
    }

    private void debugToggleHarddiscRecording() {
        if (NoiseMaschine.isDesktopLauncher) {
            if (!recording) {
                recording = true;
                infernoEngine.startHarddiscRecording();
            } else {
                recording = false;
                infernoEngine.stopHarddiscRecording();
            }
        }
    }

    @Override
    public void touchEnded() {
        // If both requests are set, the close branch runs second and leaves show_bg false.
        if (show_aboutScreen_request) {
            show_bg = true;
            show_aboutScreen_request = false;
            debugToggleHarddiscRecording();
        }

        if (close_aboutScreen_request) {
            show_bg = false;
            close_aboutScreen_request = false;
        }
        checkForSwipeLeftEnded();
    }

    @Override
    public void keyPressed(GdxWrapper.Key key) {

    }

    @Override
    public void keyReleased(GdxWrapper.Key key) {

    }

    private void checkForSwipeRight(int x, int y) {
        // Horizontal tracking starts at the first touch point within 50 units of the right edge,
        // vertical at the first within 50 of the top; later points only update currentX and
        // currentY.
        if (!startTrackingX && x > GdxWrapper.getInstance().fixedW - 50) {
            startTrackingX = true;
            firstX = x;

        }
        if (!startTrackingY && y < 50) {
            startTrackingY = true;
            firstY = y;
        }
        currentX = x;
        currentY = y;

    }

    private void checkForSwipeLeftEnded() {
        // Example: tracking began at fixedW - 20 and the finger lifted at fixedW - 35, which is
        // below fixedW - 30, so the menu opens. A downward move past LENGTH opens it too; if both
        // hold, open is called twice.
        if (currentX < firstX - LENGTH) {
            openSideMenu();
        }
        if (currentY > firstY + LENGTH) {
            openSideMenu();
        }
        // Back to the sentinels, so the next gesture starts untracked.
        startTrackingX = false;
        startTrackingY = false;
        firstX = -99999999;
        firstY = 99999999;
    }

    @Override
    public boolean allowExit() {
        infernoEngine.saveCurrentInfernoValues();
        return true;
    }


    private void openSideMenu() {
        if (openNativeOptionsMenu != null) {
            openNativeOptionsMenu.open();
        }
    }

    /**
     * The cast needs the application listener to be a libGDX Game, otherwise it throws
     * ClassCastException.
     */
    public void openPurchaseScreen(PurchaseScreen.PurchaseHandler purchaseHandler) {
        ((Game) Gdx.app.getApplicationListener())
                .setScreen(new PurchaseScreen(purchaseHandler));
    }


    public void initValueButtons() {
        int y = 10;
        int spacing = 20 + 15;
        int i = 0;
        String typ = "arrow.png";
        String typ2 = "arrow_small.png";
        // Index 0 must stay freqOsc1 because triggerKeyPressed writes into valueButtons[0]. Each
        // button is bound by the Param ordinal that SynthInferno.getFloat and setFloat switch on.
        valueButtons[i] = new ValueButton("freqOsc1: ", typ, new Point(43, 43), 0, 2000);
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.freqOsc1.ordinal());
        i++;

        y = 10;
        valueButtons[i] = new ValueButton("freqLfo1: ", typ2, new Point(298, 115), 0, 50);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.freqLfo1.ordinal());
        i++;

        valueButtons[i] = new ValueButton("intensityLfo1: ", typ2, new Point(413, 114), 0, 300);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.intensityLfo1.ordinal());
        i++;

        valueButtons[i] = new ValueButton("filterFreqLow: ", typ2, new Point(298, 250), 0.01f, 0.99f);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.filterFreqLow.ordinal());
        i++;

        valueButtons[i] = new ValueButton("filterPeak: ", typ2, new Point(415, 250), 0.01f, 0.99f);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.filterPeak.ordinal());
        i++;

        valueButtons[i] = new ValueButton("masterVolume: ", typ, new Point(772, 335), 0, 1);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.masterVolume.ordinal());
        i++;

        valueButtons[i] = new ValueButton("distortion: ", typ, new Point(769, 140), 0, 2);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.distortion.ordinal());
        i++;

        valueButtons[i] = new ValueButton("delayTime: ", typ2, new Point(559, 34), 0, 9999);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.delayTime.ordinal());
        i++;

        valueButtons[i] = new ValueButton("delayFeedback: ", typ2, new Point(671, 35), 0, 1);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.feedback.ordinal());
        i++;

        valueButtons[i] = new ValueButton("freqLfoDelayTime: ", typ2, new Point(561, 141), 0, 1000);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.freqLfoDelayTime.ordinal());
        i++;

        valueButtons[i] = new ValueButton("intensityLfoDelayTime: ", typ2, new Point(670, 141), 0, 5000);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.intensityLfoDelayTime.ordinal());
        i++;

        valueButtons[i] = new ValueButton("filterAfterFreqLow: ", typ2, new Point(561, 250), 0.01f, 0.99f);
        y += 35;
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.filterAfterFreqLow.ordinal());
        i++;

        valueButtons[i] = new ValueButton("filterAfterPeak: ", typ2, new Point(670, 252), 0.01f, 0.99f);
        valueButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.filterAfterPeak.ordinal());
        i++;
    }

    public void initSwitchButtons() {
        int y = 10;
        int spacing = 20 + 5;
        int i = 0;
        switchButtons[i] = new SwitchButton("osc1Type: ", new Rectangle(23, 262, 225, 50), waveformList);
        switchButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.osc1Type.ordinal());
        y += 25;
        i++;

        switchButtons[i] = new SwitchButton("lfo1Type: ", new Rectangle(290, 54, 225, 50), waveformList);
        switchButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.lfo1Type.ordinal());
        y += 25;
        i++;

        // Its labels are SynthSwitch names, so index 0 is On and 1 is Off.
        switchButtons[i] = new OnOffButton("Hold: ", new Rectangle(18, 376, 62, 149), switchButtonList);
        switchButtons[i].setDependencies(infernoEngine.synthInferno, SynthInferno.Param.holdSwitch.ordinal());
        y += 25;
        // Without this, the first frame would see a change from null and handle the hold again.
        oldHoldSwitch = dspControllerInferno.holdSwitch;
        i++;
    }


    public interface OpenNativeOptionsMenu {
        void open();
    }

    /**
     * Order matters: setFloat maps 0 to On and 1 to Off, and getFloat returns the ordinal.
     */
    public enum SynthSwitch {
        On,
        Off
    }

}
