/*
 * Builds and draws a textured domino tile as a stretched box, using OpenGL ES 1.x fixed-function
 * calls. The constructor copies the fixed vertex and texture-coordinate tables into direct buffers
 * and then loads 31 images into GL textures, so it must be called where the given gl can issue
 * calls. draw places the tile with a translation and with rotations chosen by its arguments,
 * stretches the small box into a slab, and draws its six faces as four-vertex triangle strips,
 * each bound to a texture. The textures array filled by loadGLTexture is the state that both steps
 * share.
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

public class pieza {
	 /**
	  * Direct, native-order copies of VertexData and TexCoordData. GL reads them by pointer during
	  * draw, so they must stay positioned at 0.
	  */
	 private FloatBuffer vertexBuffer;
	    private FloatBuffer textureBuffer;

	     // 28 frontales, lateral, lateral2 y posterior
	     private int[] textures = new int[31];
	     
	    										//----delante
	    private float VertexData[] = { -0.15f, -0.15f,  0.15f,		//vertice inferior izquiero
                							0.15f, -0.15f,  0.15f,		//vertice inferior derecho
                						   -0.15f,  0.15f,  0.15f,		// vertice superior izquierdo
                						    0.15f,  0.15f,  0.15f,		//vertice superior derecho
                							//--------atras
							               -0.15f, -0.15f, -0.15f,
							               -0.15f,  0.15f, -0.15f,
							                0.15f, -0.15f, -0.15f,
							                0.15f,  0.15f, -0.15f,
							               //------izquierda
							               -0.15f, -0.15f,  0.15f,
							               -0.15f,  0.15f,  0.15f,
							               -0.15f, -0.15f, -0.15f,
							               -0.15f,  0.15f, -0.15f,
							                //---------derecha
							                0.15f, -0.15f, -0.15f,
							                0.15f,  0.15f, -0.15f,
							                0.15f, -0.15f,  0.15f,
							                0.15f,  0.15f,  0.15f,
							               //----------arriba
		                                   -0.15f, +0.15f,  0.15f,
		                                   +0.15f, +0.15f,  0.15f,
		                                   -0.15f, +0.15f, -0.15f,
		                                   +0.15f, +0.15f, -0.15f,
		                                   //----------abajo
		                                   -0.15f, -0.15f,  0.15f,
		                                   -0.15f, -0.15f, -0.15f,
		                                   +0.15f, -0.15f,  0.15f,
		                                   +0.15f, -0.15f, -0.15f
	                                   };

	    
	    /**
	     * Two coordinates per vertex, in the same order as the 24 vertices of VertexData, for 48
	     * floats in all. On the face at z=+0.15, u runs from 1 at the left edge to 0 at the right,
	     * so that image appears mirrored when seen from +z. Keep exactly one pair per vertex, or
	     * each face takes coordinates meant for its neighbour.
	     */
	    private float TexCoordData[] = {1.0f, 0.0f,//vertice inferior izquiero tex izdo
					                    0.0f, 0.0f,//vertice inferior derecho tex dcho
					                    1.0f, 1.0f,// vertice superior izquierdo
					                    0.0f, 1.0f,//vertice superior derecho
					                    //-------atras
					     			    1.0f, 0.0f,
						                0.0f, 0.0f,
						                1.0f, 1.0f,
						                0.0f, 1.0f,
						                //------izquierda
						                0.0f, 1.0f,
						                1.0f, 1.0f,
						                0.0f, 0.0f,
						                1.0f, 0.0f,
						    //-------derecha
					                    1.0f, 0.0f,
						                0.0f, 0.0f,
						                1.0f, 1.0f,
						                0.0f, 1.0f,
						                //----------arriba
					          			0.0f, 1.0f,
						                1.0f, 1.0f,
						                0.0f, 0.0f,
						                1.0f, 0.0f,
						              //----------abajo
						                0.0f, 1.0f,
							            1.0f, 1.0f,
							            0.0f, 0.0f,
							            1.0f, 0.0f,
	                                   };
	    
	     /**
	      * draw sets this back to 10 on every call, so the 0.3 box edge always becomes 6 by 3 by
	      * 1.5 units after the x, y and z factors of 2, 1 and 0.5.
	      */
	     float escala=10f;
	     
	     public pieza(GL10 gl, Context context) {
	         // Buffers para vertices y texturas
	         ByteBuffer vbb = ByteBuffer.allocateDirect(VertexData.length * 4);
	         // Each float takes 4 bytes. The buffer is direct and in native byte order because GL
	         // reads this memory itself, outside Java's view.
	         vbb.order(ByteOrder.nativeOrder());
	         vertexBuffer = vbb.asFloatBuffer();
	         vertexBuffer.put(VertexData);
	         // Rewinds the buffer so that GL starts reading at the first vertex and not after the
	         // last put.
	         vertexBuffer.position(0);
	         //--------------------------------------
	         ByteBuffer byteBuf = ByteBuffer.allocateDirect(TexCoordData.length * 4);
	         byteBuf.order(ByteOrder.nativeOrder());
	         textureBuffer = byteBuf.asFloatBuffer();
	         textureBuffer.put(TexCoordData);
	         textureBuffer.position(0);
	         //----------------------------------------
	         this.loadGLTexture(gl,context);
	     }
	     
	    
	     /**
	      * tipo picks the texture for the face at z=-0.15: values 0 to 27 are the frontal images,
	      * and any index outside 0 to 30 throws ArrayIndexOutOfBoundsException. rotacion picks one
	      * of five orientations, and a direccion of 1 adds a quarter turn to the first three.
	      */
	     public void draw(GL10 gl, int tipo, int rotacion, int direccion) {
	    	 escala=10f;
             // Saves the caller's modelview matrix. The matching pop at the end undoes every
             // transform below, so objects drawn later are not moved.
             gl.glPushMatrix();
             gl.glTranslatef(0f, -18f, 0f);
             // The 90 degree turn about x carries local -z to world +y. Turns about z leave that
             // axis alone, so in cases 0, 1, 2 and 4 the face drawn with textures[tipo] points up.
             gl.glRotatef(90f, 1.0f, 0.0f, 0.0f);
        	 // This extra angle is 90 only when direccion is 1, and only cases 0 to 2 add it.
        	 float rectifica=0.0f;
        	 if (direccion==1)
        		 rectifica=90f;
	             // Traced angles about z: rotacion 0 gives 90, or 180 with direccion 1. rotacion 1
	             // gives 180 (270), and 2 gives 0 (90). A value outside 0 to 4 adds no z rotation.
	             switch (rotacion){
		             case 0:
		                 gl.glRotatef(90f+rectifica, 0.0f, 0.0f, 1f);
		                 break;
		                 
		             case 1:
		            	 gl.glRotatef(180f+rectifica, 0.0f, 0.0f, 1f);
		                 break;
		                 
		             case 2:
		            	 gl.glRotatef(0f+rectifica, 0.0f, 0.0f, 1f);
		                 break;
		             // The 180 degree flip about x turns the box over, so the z=+0.15 face,
		             // textured from textures[30], points up instead of the tipo face.
		             case 3:
		            	 gl.glRotatef(90f, 0.0f, 0.0f,1f);
		            	 gl.glRotatef(180f, 1.0f, 0.0f, 0.0f);

		                 break; 
		             // Always 90 degrees, whatever direccion is.
		             case 4:
		            	 gl.glRotatef(90f, 0.0f, 0.0f, 1f);
		                 break;
	             }
             
             
             // This transform is applied to each vertex before the rotations, so it stretches the
             // box along its own axes. With escala at 10, x grows twentyfold, y tenfold and z
             // fivefold.
             gl.glScalef(2f*escala,1f*escala, 0.5f*escala);
             gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
             gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
             gl.glFrontFace(GL10.GL_CCW);
             gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
             gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
             
                 
             // Each face is four consecutive vertices drawn as a strip starting at offsets 0, 4,
             // 8, 12, 16 and 20. The z=+0.15 face uses textures[30], which is loaded from
             // posterior.
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[30]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

             // The z=-0.15 face shows the frontal image chosen by tipo.
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[tipo]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
             
             // The x=-0.15, x=+0.15 and y=+0.15 faces all use textures[28], which is loaded from
             // lateral.
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[28]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[28]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[28]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 16, 4);
             
             // The y=-0.15 face uses textures[29], which is loaded from lateral2.
             gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[29]);
             gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 20, 4);
            
             // Turns the client arrays off again, so later draws don't inherit this array state.
             gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
             gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
             gl.glPopMatrix();
             
         }

	   
	     
	     
	     /**
	      * Gives each of the 31 texture names an image. Index i takes frontal i for i below 28,
	      * then lateral, lateral2 and posterior at 28, 29 and 30, which are the indices that draw
	      * binds.
	      */
	     public void loadGLTexture(GL10 gl, Context context) {
	         InputStream is=null;
	         gl.glGenTextures(31, textures, 0);
	         for (int i=0; i<31; i++){ 
	            switch (i){
	                case 0:	is = context.getResources()	.openRawResource(R.drawable.frontal0); 	break;
	                case 1:	is = context.getResources()	.openRawResource(R.drawable.frontal1); 	break;
	                case 2:	is = context.getResources()	.openRawResource(R.drawable.frontal2); 	break;
	                case 3:	is = context.getResources()	.openRawResource(R.drawable.frontal3); 	break;
	                case 4:	is = context.getResources()	.openRawResource(R.drawable.frontal4); 	break;
	                case 5:	is = context.getResources()	.openRawResource(R.drawable.frontal5); 	break;
	                case 6:	is = context.getResources()	.openRawResource(R.drawable.frontal6); 	break;
	                case 7:	is = context.getResources()	.openRawResource(R.drawable.frontal7); 	break;
	                case 8:	is = context.getResources()	.openRawResource(R.drawable.frontal8); 	break;
	                case 9:	is = context.getResources()	.openRawResource(R.drawable.frontal9); 	break;
	                case 10:is = context.getResources()	.openRawResource(R.drawable.frontal10); break;
	                case 11:is = context.getResources()	.openRawResource(R.drawable.frontal11); break;
	                case 12:is = context.getResources()	.openRawResource(R.drawable.frontal12); break;
	                case 13:is = context.getResources()	.openRawResource(R.drawable.frontal13); break;
	                case 14:is = context.getResources()	.openRawResource(R.drawable.frontal14); break;
	                case 15:is = context.getResources()	.openRawResource(R.drawable.frontal15); break;
	                case 16:is = context.getResources()	.openRawResource(R.drawable.frontal16); break;
	                case 17: is = context.getResources().openRawResource(R.drawable.frontal17); break;
	                case 18: is = context.getResources().openRawResource(R.drawable.frontal18); break;
	                case 19: is = context.getResources().openRawResource(R.drawable.frontal19); break;
	                case 20: is = context.getResources().openRawResource(R.drawable.frontal20); break;
	                case 21: is = context.getResources().openRawResource(R.drawable.frontal21); break;
	                case 22: is = context.getResources().openRawResource(R.drawable.frontal22); break;
	                case 23: is = context.getResources().openRawResource(R.drawable.frontal23); break;
	                case 24: is = context.getResources().openRawResource(R.drawable.frontal24); break;
	                case 25: is = context.getResources().openRawResource(R.drawable.frontal25); break;
	                case 26: is = context.getResources().openRawResource(R.drawable.frontal26); break;
	                case 27: is = context.getResources().openRawResource(R.drawable.frontal27); break;
	                case 28: is = context.getResources().openRawResource(R.drawable.lateral); break;
	                case 29: is = context.getResources().openRawResource(R.drawable.lateral2); break;
	                case 30: is = context.getResources().openRawResource(R.drawable.posterior); break;
	            }	

	         // The stream is closed in finally, so it is released even when decoding throws.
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
	          // The minification filter samples mipmaps only on GL11, where the levels are
	          // generated below; on GL10 it samples the image itself.
	          gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,gl instanceof GL11 ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
	 
	        // The mipmap generation happens only when gl is a GL11; the image is uploaded on both.
	        if (gl instanceof GL11)
	          {
	              // This flag is set before texImage2D, so the mip levels are built when the image
	              // is uploaded.
	              gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
	          }
	          // Uploads level 0 into the texture bound at textures[i]. GL keeps its own copy of
	          // the pixels, so the bitmap is recycled right after to free its memory.
	          GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	          bitmap.recycle();
	         }
	    }

}
