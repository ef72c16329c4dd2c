// Stand-in for PeasyCam, which no package registry serves: only what pmol calls.
// It orbits the camera about the origin: a left-button drag turns the view, the wheel zooms.
package peasy;

import org.apache.commons.math.geometry.Rotation;
import org.apache.commons.math.geometry.Vector3D;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class PeasyCam {

  PApplet p;
  double distance;
  Rotation rotation = Rotation.IDENTITY;
  int lastX, lastY;

  public PeasyCam(PApplet p, double distance) {
    this.p = p;
    this.distance = distance;
    p.registerMethod("pre", this);
    p.registerMethod("mouseEvent", this);
  }

  public void pre() {
    Vector3D eye = rotation.applyTo(new Vector3D(0, 0, distance));
    Vector3D up = rotation.applyTo(new Vector3D(0, 1, 0));
    p.camera((float) eye.getX(), (float) eye.getY(), (float) eye.getZ(), 0, 0, 0,
             (float) up.getX(), (float) up.getY(), (float) up.getZ());
  }

  public void mouseEvent(MouseEvent e) {
    if (e.getAction() == MouseEvent.DRAG && e.getButton() == PApplet.LEFT) {
      double k = Math.PI / p.height;
      rotation = rotation.applyTo(new Rotation(new Vector3D(0, 1, 0), (lastX - e.getX()) * k));
      rotation = rotation.applyTo(new Rotation(new Vector3D(1, 0, 0), (e.getY() - lastY) * k));
    } else if (e.getAction() == MouseEvent.WHEEL) {
      distance *= Math.pow(1.1, e.getCount());
    }
    lastX = e.getX();
    lastY = e.getY();
  }
}
