// Stand-in for the face/beauty SDK's processor (a device-level native library that can't run on a
// desktop JVM). It is a Processor that leaves frames as they are.
package faceunity

import processing.Processor

class FaceunityProcessor : Processor
