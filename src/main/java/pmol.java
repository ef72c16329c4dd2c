/*
 * Renders molecules read from .mol files as translucent ball-and-stick models in a Processing 3D
 * sketch that PeasyCam lets the user orbit. nextMol loads the next file in a fixed cycle and sets
 * reset, so the next draw recomputes the bounding box used to centre and scale the model. Each
 * frame draws bonds as trimmed tubes and then atoms as spheres. Key presses change atom and bond
 * radii, transparency, and the molecule shown. tube depends on rt, which drawMolecule sets just
 * before calling it.
 */
import java.util.Hashtable;

import org.jmol.adapter.smarter.Atom;
import org.jmol.adapter.smarter.AtomSetCollection;
import org.jmol.adapter.smarter.Bond;
import org.jmol.adapter.smarter.SmarterJmolAdapter;

import peasy.PeasyCam;
import peasy.org.apache.commons.math.geometry.Rotation;
import peasy.org.apache.commons.math.geometry.Vector3D;

import processing.core.PApplet;

public class pmol extends PApplet {

  int bg = 0xffffffff;
  int ca = 0xffddddff;
  int cb = 0xffaaaaff;

  float rmin = 0.1f; // min atom size pct
  float rmax = 1; // max atom size pct
  float ra = 1/3f; // atom size pct
  float rb = 1/6f; // bond size pct
  float opacity = 120;
  int detail = 30;

  PeasyCam cam;
  boolean reset;
  boolean transparent=true;
  float rt, dx, dy, dz, dmax, xmin, ymin, zmin, xmax, ymax, zmax;
  AtomSetCollection asc;

  public void settings() {
    size(500,500,P3D);
  }

  public void setup() {
    sphereDetail(detail/2);
    cam = new PeasyCam(this,500);
    noStroke();
    nextMol();
  }

  public void draw() {
    background(bg);
    lights();
    scale(0.8f);
    drawMolecule(asc);
  }

  public void keyPressed() {
    switch(key) {
      case ' ': nextMol(); break;
      case 't': transparent=!transparent; break;
      case CODED:
        switch(keyCode) {
          case UP: ra *= 1.1f; break;
          // Shrinking atoms also pulls the bond radius down, and growing bonds pushes the atom
          // radius up, so rb never exceeds ra and the square root for rt stays real.
          case DOWN: ra /= 1.1f; rb = min(ra, rb); break;
          case LEFT: rb /= 1.1f; break;
          case RIGHT: rb *= 1.1f; ra = max(ra, rb); break;
        }
    }
    // Clamping runs after every key, including keys that changed nothing.
    ra = constrain(ra, rmin, rmax);
    rb = constrain(rb, rmin, rmax);
  }

  public void drawMolecule(AtomSetCollection asc) {

    // The bounding box is computed only once per loaded molecule. For example, x values from -2 to
    // 4 give a centre dx of 1 and an extent of 6.
    if(reset) { // calculating molecule dimensions
      xmin=MAX_FLOAT; ymin=MAX_FLOAT; zmin=MAX_FLOAT;
      xmax=MIN_FLOAT; ymax=MIN_FLOAT; zmax=MIN_FLOAT;
      for(int i=0; i < asc.getAtomCount(); i++) {
        Atom a = asc.getAtom(i);
        xmin = min(xmin,a.x); ymin = min(ymin,a.y); zmin = min(zmin,a.z);
        xmax = max(xmax,a.x); ymax = max(ymax,a.y); zmax = max(zmax,a.z);
      }
      dx = (xmax+xmin)/2;
      dy = (ymax+ymin)/2;
      dz = (zmax+zmin)/2;
      dmax = max(max(xmax-xmin, ymax-ymin), zmax-zmin);
      reset = false;
    }

    // Flips y so that molecule coordinates point up on screen.
    scale(1,-1);
    // The largest extent fills the window width. For example, dmax 6 on a 500-pixel window gives a
    // scale of about 83.
    scale(width/dmax);
    translate(-dx,-dy,-dz);
    // rt is the distance from an atom centre at which a tube of radius rb meets a sphere of radius
    // ra. With ra 1/3 and rb 1/6, rt is about 0.289.
    rt = sqrt(ra*ra-rb*rb);

    // draw bonds first
    for(int i=0; i < asc.getBondCount(); i++) {
      Bond b = asc.getBond(i);
      Atom a1 = asc.getAtom(b.atomIndex1);
      Atom a2 = asc.getAtom(b.atomIndex2);

      fill(cb,transparent?opacity:255);
      tube(a1.x,a1.y,a1.z,a2.x,a2.y,a2.z,rb);
    }
    // draw atoms
    for(int i=0; i < asc.getAtomCount(); i++) {
      Atom a = asc.getAtom(i);
      pushMatrix();
        translate(a.x,a.y,a.z);
        fill(ca,transparent?opacity:255);
        sphere(ra);
      popMatrix();
    }
  }

  public void tube(float x1, float y1, float z1, float x2, float y2, float z2, float r) {
    float length = dist(x1,y1,z1,x2,y2,z2);
    // Skips bonds too short to hold both trimmed ends, which would otherwise give a tube of
    // negative length.
    if (2*rt>length) return;
    pushMatrix();
    translate(x1,y1,z1);
    // Maps the z axis onto the bond direction, so the tube built along z lines up with the bond.
    Rotation rot
      = new Rotation(
          new Vector3D(0, 0, 1),
          new Vector3D(x2-x1,y2-y1,z2-z1));
    beginShape(QUAD_STRIP);
    // Runs detail+1 steps so the last vertex pair repeats angle zero and closes the ring.
    for(int i=0; i<=detail; i++) {
      float a = i*TWO_PI/detail;
      float dx = r*cos(a);
      float dy = r*sin(a);
      rvertex(0+dx,0+dy,length-rt,rot);
      rvertex(0+dx,0+dy,rt,rot);
    }
    endShape(CLOSE);
    popMatrix();
  }

  public void rvertex(float x, float y, float z, Rotation rot) {
    // rotated vertex according to bond angle
    Vector3D v =
      rot.applyTo(new Vector3D(x,y,z));
    vertex((float)v.getX(),(float)v.getY(),(float)v.getZ());
  }

  public void lights() {
    ambientLight(120,120,120);
    directionalLight(120,120,120,-1,-1,-1);
    directionalLight(120,120,120,1,1,1);
    directionalLight(120,120,120,-1,-1,1);
    directionalLight(120,120,120,1,1,-1);
  }

  int select = -1;
  public void nextMol() {
    String[] mols = {"jmol", "ala", "arg", "asn", "asp", "cys", "gln", "glu", "gly", "his", "ile", "leu", "lys", "met", "phe", "pro", "ser", "thr", "trp", "tyr", "val", "kaolinite_small"};
    // select starts at -1, so the first call loads index 0 and later calls wrap around the list.
    String mol = mols[++select % mols.length];
    asc = readAtoms(mol+".mol","Mol");
    reset = true;
  }

  public AtomSetCollection readAtoms(String filename, String type) {
    // The file is opened through Processing's createReader and parsed as Mol format with an empty
    // options table.
    return (AtomSetCollection) new SmarterJmolAdapter()
      .getAtomSetCollectionFromReader(filename, type, createReader(filename), new Hashtable());
  }

  static public void main(String args[]) {
    PApplet.main(new String[] {"--bgcolor=#DFDFDF", "pmol"});
  }

}
