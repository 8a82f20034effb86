/*
 * Draws a flat, textured floor square, 14 by 14 units in the z=0 plane, using one of three floor
 * images. The constructor fills direct buffers with the four corners and their texture
 * coordinates, then loads the images into GL textures. draw binds the texture picked by its index
 * and draws the square as a single triangle strip.
 */
package renbeto.domino3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class suelo {
	 private FloatBuffer vertexBuffer;
	    private FloatBuffer textureBuffer;

	     /**
	      * Three texture names filled by loadGLTexture: index 0 comes from suelo1, 1 from suelo2
	      * and 2 from suelo3.
	      */
	     private int[] textures = new int[3]; 

	    private float VertexData[] = { 7.0f, 7.0f, 0.0f,							
	                                   -7.0f, 7.0f,  0.0f,							
	                                   7.0f, -7.0f, 0.0f,							
	                                   -7.0f, -7.0f, 0.0f  };

	    // La textura se repite 4 veces en cada eje
	    private float TexCoordData[] = {4.0f, 4.0f,
	                                    0.0f, 4.0f,																	
	                                    4.0f, 0.0f,									
	                                    0.0f, 0.0f};
	     
	     
	     public suelo(GL10 gl, Context context) {
	         ByteBuffer vbb = ByteBuffer.allocateDirect(VertexData.length * 4);
	         vbb.order(ByteOrder.nativeOrder());
	         vertexBuffer = vbb.asFloatBuffer();
	         vertexBuffer.put(VertexData);
	         vertexBuffer.position(0);
	         //--------------------------------------
	         ByteBuffer byteBuf = ByteBuffer.allocateDirect(TexCoordData.length * 4);
	         byteBuf.order(ByteOrder.nativeOrder());
	         textureBuffer = byteBuf.asFloatBuffer();
	         textureBuffer.put(TexCoordData);
	         textureBuffer.position(0);

	         this.loadGLTexture(gl,context);              
	     }

	     /**
	      * textura must be 0, 1 or 2, and any other value throws ArrayIndexOutOfBoundsException.
	      * No matrix is pushed or changed here, so the square is drawn in whatever modelview the
	      * caller has set.
	      */
	     public void draw(GL10 gl, int textura) {
	             gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	             gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	             gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	             gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textura]);
	             // The corners, in strip order (7,7), (-7,7), (7,-7), (-7,-7), form two triangles
	             // that cover the square. Coordinates up to 4 tile the image only under repeat
	             // wrapping, which is GL's default and is not changed here.
	             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	             
	             gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	             gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	     }

	     public void loadGLTexture(GL10 gl, Context context) {
	         InputStream is=null;

	         gl.glGenTextures(3, textures, 0);
	         // Each image goes through the same steps: decode, close the stream, bind, set
	         // filters, enable mipmaps on GL11 before the upload, upload, then recycle the bitmap.
	         for (int i=0; i<3; i++){ 
	            switch (i){
	                case 0:
	                     is = context.getResources()
	                     .openRawResource(R.drawable.suelo1);
	                    break;
	                case 1:
	                    is = context.getResources()
	                         .openRawResource(R.drawable.suelo2);
	                    break;
	                case 2:
	                    is = context.getResources()
	                    .openRawResource(R.drawable.suelo3); 
	                    break;
	            }

	         Bitmap bitmap=null;
	         try {
	             bitmap = BitmapFactory.decodeStream(is);
	          
	         } finally {
	                 try {
	                         is.close();
		                 is = null;
	                 } catch (IOException e) {
	                 }
	         }

	          gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
	          
	          gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
	          gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,gl instanceof GL11 ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
	 
	        if (gl instanceof GL11)
	          {
	              gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
	          }
	          GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	          bitmap.recycle();
	         }
	    }
}
