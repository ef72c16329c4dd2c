// Stand-in for the copy of commons-math's Rotation that PeasyCam bundles under peasy.*:
// it hands on to commons-math 2.2's own Rotation.
package peasy.org.apache.commons.math.geometry;

public class Rotation extends org.apache.commons.math.geometry.Rotation {

  public Rotation(Vector3D u, Vector3D v) {
    super(u, v);
  }

  public Vector3D applyTo(org.apache.commons.math.geometry.Vector3D u) {
    org.apache.commons.math.geometry.Vector3D v = super.applyTo(u);
    return new Vector3D(v.getX(), v.getY(), v.getZ());
  }
}
