/*
 * Drives the pmol sketch from JUnit. One test runs it in a real window for a few frames, and the
 * others call keyPressed directly on a sketch that is not started. The press helper sets key and
 * keyCode as Processing does before a key event. The tests check transparency toggling, atom and
 * bond radius limits, and cycling through the molecules.
 */
import static org.junit.Assert.*;

import org.jmol.adapter.smarter.Atom;
import org.junit.Test;

import processing.core.PApplet;

public class PmolTest {

  static pmol sketch() {
    pmol p = new pmol();
    p.sketchPath();
    return p;
  }

  static void press(pmol p, int key, int keyCode) {
    p.key = (char) key;
    p.keyCode = keyCode;
    p.keyPressed();
  }

  @Test
  public void startDrawsFirstMoleculeScaledToFit() throws Exception {
    pmol p = new pmol();
    PApplet.runSketch(new String[] {"pmol"}, p);
    // This polls up to 300 times at 100 ms each, about 30 seconds, until five frames are drawn.
    for (int i = 0; i < 300 && p.frameCount < 5; i++) Thread.sleep(100);
    assertTrue("frames drawn: " + p.frameCount, p.frameCount >= 5);
    assertFalse(p.reset);
    float extent = 0;
    for (int i = 0; i < p.asc.getAtomCount(); i++)
      for (int j = 0; j < p.asc.getAtomCount(); j++) {
        Atom a = p.asc.getAtom(i), b = p.asc.getAtom(j);
        // The extent is the largest one-axis coordinate difference over all ordered atom pairs,
        // and dmax must match it within 1e-5.
        extent = Math.max(extent, Math.max(Math.max(a.x - b.x, a.y - b.y), a.z - b.z));
      }
    assertEquals(extent, p.dmax, 1e-5);
  }

  @Test
  public void tTogglesTransparency() {
    pmol p = sketch();
    press(p, 't', 0);
    assertFalse(p.transparent);
    press(p, 't', 0);
    assertTrue(p.transparent);
  }

  @Test
  public void arrowsSizeAtomsAndBondsWithinLimits() {
    pmol p = sketch();
    // Fifty presses overshoot, so ra must end clamped at rmax.
    for (int i = 0; i < 50; i++) press(p, PApplet.CODED, PApplet.UP);
    assertEquals(p.rmax, p.ra, 0);
    p = sketch();
    for (int i = 0; i < 8; i++) press(p, PApplet.CODED, PApplet.DOWN);
    assertEquals(p.ra, p.rb, 0);
    assertTrue(p.ra > p.rmin);
    p = sketch();
    for (int i = 0; i < 8; i++) press(p, PApplet.CODED, PApplet.RIGHT);
    assertEquals(p.rb, p.ra, 0);
    assertTrue(p.rb < p.rmax);
    for (int i = 0; i < 50; i++) press(p, PApplet.CODED, PApplet.LEFT);
    assertEquals(p.rmin, p.rb, 0);
  }

  @Test
  public void spaceCyclesThroughAllMolecules() {
    pmol p = sketch();
    p.nextMol();
    int first = p.asc.getAtomCount();
    for (int i = 0; i < 22; i++) {
      assertTrue(p.asc.getAtomCount() > 0);
      assertTrue(p.asc.getBondCount() > 0);
      press(p, ' ', 0);
    }
    // After 22 presses, select returns to a multiple of 22 and the first molecule's atom count is
    // back.
    assertEquals(0, p.select % 22);
    assertEquals(first, p.asc.getAtomCount());
  }
}
