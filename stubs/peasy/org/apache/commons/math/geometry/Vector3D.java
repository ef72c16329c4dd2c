// Stand-in for the copy of commons-math's Vector3D that PeasyCam bundles under peasy.*:
// it hands on to commons-math 2.2's own Vector3D.
package peasy.org.apache.commons.math.geometry;

public class Vector3D extends org.apache.commons.math.geometry.Vector3D {

  public Vector3D(double x, double y, double z) {
    super(x, y, z);
  }
}
