package com.fenratec.salestrendz.model;

/**
 * Holder for the rows of the More menus. Each menu row is a SubModel with its shown name and the
 * drawable id of its icon; section headers are plain Strings in the same list.
 */
public class MoreModel {

    public static class SubModel {
        private String name;
        private int image;

        public SubModel() {
        }

        public SubModel(String name, int image) {
            this.name = name;
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }
}
