/*
 * Holds one item's name, description, quantity, price, optional number, target amount and target
 * position id as a Serializable value that offers getters only. Items are made only through the
 * nested Builder: each of its setters stores one value and returns the same builder for chaining,
 * and build() copies every field into a new item.
 */
package pl.welrilin.p24lib.transfer.passage;

import java.io.Serializable;

public class PassageItem implements Serializable {

    private String name;
    private String description;
    private int quantity;
    private int price;
    /**
     * Boxed, unlike the other numbers, so it stays null when the builder never sets it.
     */
    private Integer number;
    private int targetAmount;
    private int targetPosId;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTargetAmount() {
        return targetAmount;
    }

    public int getTargetPosId() {
        return targetPosId;
    }

    /**
     * Private, so the Builder is the only way to create an item; values are copied here, so later
     * builder calls leave this item unchanged.
     */
    private PassageItem(Builder builder) {
        name = builder.name;
        description = builder.description;
        quantity = builder.quantity;
        price = builder.price;
        number = builder.number;
        targetAmount = builder.targetAmount;
        targetPosId = builder.targetPosId;
    }

    public static final class Builder {
        private String name;
        private String description;
        /**
         * Any field not set before build() keeps its default: 0 for the ints, null for the strings
         * and the number.
         */
        private int quantity;
        private int price;
        private Integer number;
        private int targetAmount;
        private int targetPosId;

        public PassageItem build() {
            return new PassageItem(this);
        }

        public Builder description(String val) {
            description = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder number(Integer val) {
            number = val;
            return this;
        }

        public Builder price(int val) {
            price = val;
            return this;
        }

        public Builder quantity(int val) {
            quantity = val;
            return this;
        }

        public Builder targetAmount(int val) {
            targetAmount = val;
            return this;
        }

        public Builder targetPosId(int val) {
            targetPosId = val;
            return this;
        }
    }
}
