// Stand-in for Minecraft: text colours (not shown: the stand-in prints plain text).
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED
}
